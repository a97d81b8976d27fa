/*
 * Carries one subject as Gson reads it from the server, as ORMLite stores it and as it travels in
 * a Parcel. Only id and name reach the table, so a Subject read back from the cache has liked
 * false, both counts 0 and an empty friendHearts. Parcelling keeps every field, and the
 * constructor and writeToParcel must keep the same field order.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a subject (a tag). id and name are also cached in the local "subject" table.
 */
@DatabaseTable(tableName = "subject")
public class Subject implements Parcelable {

    /**
     * This is the primary key of the subject table, taken from the server's id, so storing a
     * subject again addresses the same row.
     */
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String name;
    public boolean liked;
    @SerializedName("count_hearts")
    public int countHearts;
    @SerializedName("count_friend_hearts")
    public int countFriendHearts;
    /**
     * Not a column: only the fields marked with DatabaseField are stored.
     */
    @SerializedName("friend_hearts")
    public List<String> friendHearts = new ArrayList<String>();

    /**
     * Gson, ORMLite and the parcel constructor all start here.
     */
    public Subject() {
    }

    /**
     * Reads follow writeToParcel order exactly.
     */
    private Subject(Parcel in) {
        this();
        this.id = in.readInt();
        this.name = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false. Any non-zero byte reads back as
        // true.
        this.liked = in.readByte() != 0;
        this.countHearts = in.readInt();
        this.countFriendHearts = in.readInt();
        // Fills the list made by the field initializer, so friendHearts is never null after
        // unparcelling.
        in.readStringList(this.friendHearts);
    }

    @Override
    public String toString() {
        return "Subject{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", liked=" + liked +
                ", countHearts=" + countHearts +
                ", countFriendHearts=" + countFriendHearts +
                ", friendHearts=" + friendHearts +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // This byte has to sit between name and countHearts to match the read order in the parcel
        // constructor.
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeInt(this.countHearts);
        dest.writeInt(this.countFriendHearts);
        dest.writeStringList(this.friendHearts);
    }

    public static Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
        public Subject createFromParcel(
                Parcel source) {
            return new Subject(source);
        }

        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
