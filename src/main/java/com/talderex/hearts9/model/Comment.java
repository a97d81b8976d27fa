/*
 * Models one comment as Gson parses it, with create_time mapped onto createTime, and parcels it
 * field by field. The creator is a nested User parcelable, so User's own writeToParcel and CREATOR
 * decide how that part is stored.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Representation of a comment on a content.
 */
public class Comment implements Parcelable {

    public int id;
    public String text;
    public User creator;
    @SerializedName("create_time")
    public String createTime;

    public Comment() {
    }

    /**
     * Reads mirror writeToParcel. A null creator was written as a null marker and reads back as
     * null.
     */
    private Comment(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        // User's class loader lets readParcelable find User.CREATOR when it rebuilds the nested
        // object.
        this.creator = in.readParcelable(User.class.getClassLoader());
        this.createTime = in.readString();
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", creator=" + creator +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.text);
        // flags are handed on unchanged to User's writeToParcel. The constructor reads this value
        // third, so the position of this line matters.
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.createTime);
    }

    public static Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(
                Parcel source) {
            return new Comment(source);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
