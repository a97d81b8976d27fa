/*
 * Notification model mapped from JSON by Gson, with @SerializedName for senders_count and
 * notification_type, and carried through Android Parcels. A notification carries a type string, an
 * unread flag, a sender count, and optional sender, content and comment objects. writeToParcel and
 * the private Parcel constructor handle seven fields in the same order, with the three nested
 * objects stored through writeParcelable so each can be null.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Representation of a notification.
 */
public class Notification implements Parcelable {

    /**
     * Known values of notificationType; the field itself is a plain string and is not checked
     * against them.
     */
    public static final String NOTIFICATION_TYPE_FOLLOW = "follow";
    public static final String NOTIFICATION_TYPE_COMMENT = "comment";
    public static final String NOTIFICATION_TYPE_LIKE = "like";
    public static final String NOTIFICATION_TYPE_REPLY = "reply";

    public int id;
    @SerializedName("senders_count")
    public int countSenders;
    public User sender;
    public boolean unread;
    @SerializedName("notification_type")
    public String notificationType;
    public Content content;
    public Comment comment;

    @Override
    public String toString() {
        return "Notification{" +
                "countSenders=" + countSenders +
                ", sender=" + sender +
                ", unread=" + unread +
                ", notificationType='" + notificationType + '\'' +
                ", content=" + content +
                ", comment=" + comment +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.countSenders);
        // writeParcelable records each nested object's class name or a null marker, so a missing
        // sender, content or comment is read back as null.
        dest.writeParcelable(this.sender, 0);
        dest.writeByte((byte) (this.unread ? 1 : 0));
        dest.writeString(this.notificationType);
        dest.writeParcelable(this.content, 0);
        dest.writeParcelable(this.comment, 0);
    }

    public Notification() {
    }

    /**
     * No this() call is needed here because there are no list fields to initialise; the reads must
     * follow writeToParcel field by field.
     */
    private Notification(Parcel in) {
        this.id = in.readInt();
        this.countSenders = in.readInt();
        this.sender = in.readParcelable(User.class.getClassLoader());
        this.unread = in.readByte() != 0;
        this.notificationType = in.readString();
        this.content = in.readParcelable(Content.class.getClassLoader());
        this.comment = in.readParcelable(Comment.class.getClassLoader());
    }

    public static Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel(
                Parcel source) {
            return new Notification(source);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
