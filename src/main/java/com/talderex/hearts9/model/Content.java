/*
 * Content model for a feed item, either a status or an article, mapped from JSON by Gson using
 * @SerializedName for the snake_case keys and carried through Android Parcels. writeToParcel
 * writes seventeen fields in a fixed order and the private Parcel constructor reads them back in
 * exactly that order, so any new field must be added to both at the same position. Nested users,
 * subjects and blocks are written with their own Parcelable code, and the constructor fills the
 * lists created by the field initializers.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a content.
 */
public class Content implements Parcelable {

    public int id;
    @SerializedName("seq_id")
    public int seqId;
    @SerializedName("forward_time")
    public String forwardTime;
    public String type;
    public String title;
    @SerializedName("create_time")
    public String createTime;
    public boolean liked;
    public boolean forwarded;
    public User creator;
    public List<Subject> subjects = new ArrayList<Subject>();
    public List<User> hearts = new ArrayList<User>();
    @SerializedName("count_likers")
    public int countLikers;
    @SerializedName("count_comments")
    public int countComments;
    @SerializedName("is_hot")
    public boolean isHot;
    /**
     * countFriendHearts and friendHearts are separate fields; nothing here keeps the count equal
     * to the list size.
     */
    @SerializedName("count_friend_hearts")
    public int countFriendHearts;
    @SerializedName("friend_hearts")
    public List<String> friendHearts = new ArrayList<String>();
    public List<Block> blocks = new ArrayList<Block>();

    /**
     * Known values for type; type is a plain string and is not checked against these.
     */
    public static final String TYPE_STATUS = "status";
    public static final String TYPE_ARTICLE = "article";

    @Override
    public String toString() {
        return "Content{" +
                "id=" + id +
                ", seqId=" + seqId +
                ", forwardTime='" + forwardTime + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", createTime='" + createTime + '\'' +
                ", liked=" + liked +
                ", forwarded=" + forwarded +
                ", creator=" + creator +
                ", subjects=" + subjects +
                ", hearts=" + hearts +
                ", countLikers=" + countLikers +
                ", countComments=" + countComments +
                ", countFriendHearts=" + countFriendHearts +
                ", friendHearts=" + friendHearts +
                ", blocks=" + blocks +
                ", isHot=" + isHot +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.seqId);
        dest.writeString(this.forwardTime);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.createTime);
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeByte((byte) (this.forwarded ? 1 : 0));
        // creator is written with flags 0 rather than the flags passed in, and is read back with
        // User's class loader; a null creator reads back as null.
        dest.writeParcelable(this.creator, 0);
        // subjects, hearts and blocks are typed lists with no class name per element, so each read
        // must use the matching CREATOR in this same order.
        dest.writeTypedList(this.subjects);
        dest.writeTypedList(this.hearts);
        dest.writeInt(this.countLikers);
        dest.writeInt(this.countComments);
        dest.writeByte((byte) (this.isHot ? 1 : 0));
        dest.writeInt(this.countFriendHearts);
        // friendHearts holds plain strings and pairs with readStringList on the reading side.
        dest.writeStringList(this.friendHearts);
        dest.writeTypedList(this.blocks);
    }

    public Content() {
    }

    private Content(Parcel in) {
        // The field initializers have already created empty lists, which the typed-list and
        // string-list reads below fill in place rather than replace.
        this();
        this.id = in.readInt();
        this.seqId = in.readInt();
        this.forwardTime = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.createTime = in.readString();
        this.liked = in.readByte() != 0;
        this.forwarded = in.readByte() != 0;
        this.creator = in.readParcelable(User.class.getClassLoader());
        in.readTypedList(this.subjects, Subject.CREATOR);
        in.readTypedList(this.hearts, User.CREATOR);
        this.countLikers = in.readInt();
        this.countComments = in.readInt();
        this.isHot = in.readByte() != 0;
        this.countFriendHearts = in.readInt();
        in.readStringList(this.friendHearts);
        in.readTypedList(this.blocks, Block.CREATOR);
    }

    public static Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        public Content createFromParcel(
                Parcel source) {
            return new Content(source);
        }

        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
