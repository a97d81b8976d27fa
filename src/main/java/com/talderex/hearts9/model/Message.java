/*
 * Message model for one entry of a conversation, built by hand from an org.json JSONObject instead
 * of through Gson annotations, and carried through Android Parcels. The JSON constructor maps the
 * snake_case keys author_id, target_user_id and create_time to camelCase fields, and writeToParcel
 * pairs with the private Parcel constructor on five fields in a fixed order.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of a message of a conversation.
 */
public class Message implements Parcelable {

    public int id;
    public int authorId;
    public int targetUserId;
    public String content;
    public String createTime;

    /**
     * Uses opt methods, so a missing key yields 0 for the int fields and a default string for the
     * text fields instead of an exception.
     */
    public Message(JSONObject msgObj) throws JSONException {
        this.id = msgObj.optInt("id");
        this.authorId = msgObj.optInt("author_id");
        this.targetUserId = msgObj.optInt("target_user_id");
        this.content = msgObj.optString("content");
        this.createTime = msgObj.optString("create_time");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.authorId);
        dest.writeInt(this.targetUserId);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
    }

    /**
     * Reads the five fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value.
     */
    private Message(Parcel in) {
        this.id = in.readInt();
        this.authorId = in.readInt();
        this.targetUserId = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
    }

    public static Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(
                Parcel source) {
            return new Message(source);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", authorId=" + authorId +
                ", targetUserId=" + targetUserId +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
