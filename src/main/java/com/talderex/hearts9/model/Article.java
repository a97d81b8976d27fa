/*
 * Article model filled from JSON through Gson, whose @SerializedName annotations map the
 * snake_case keys count_comments and count_likers onto camelCase fields; it can also travel
 * through an Android Parcel. writeToParcel and the private Parcel constructor share one fixed
 * field order, so a field added to one must be added to the other at the same position.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Article implements Parcelable {

    public String title;
    public List<Block> blocks = new ArrayList<>();
    @SerializedName("count_comments")
    public int countComments;
    @SerializedName("count_likers")
    public int countLikers;
    public boolean liked;

    @Override
    public String toString() {
        return "Article{" +
                "title='" + title + '\'' +
                ", blocks=" + blocks +
                ", countComments=" + countComments +
                ", countLikers=" + countLikers +
                ", liked=" + liked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(blocks);
        dest.writeInt(countComments);
        dest.writeInt(countLikers);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (liked ? 1 : 0));
    }

    public Article() {
    }

    private Article(Parcel in) {
        this();
        this.title = in.readString();
        // readList appends into the empty list the field initializer already created, and needs
        // Block's class loader to rebuild each element that writeList stored with its class name.
        in.readList(this.blocks, Block.class.getClassLoader());
        this.countComments = in.readInt();
        this.countLikers = in.readInt();
        this.liked = in.readByte() != 0;
    }

    public static Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        public Article createFromParcel(
                Parcel source) {
            return new Article(source);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
