/*
 * Block model for one piece of an article or content: a type string, optional caption and text, a
 * list of Link entries and an optional image, mapped from JSON by Gson and carried through Android
 * Parcels. Block and its nested Link each pair writeToParcel with a Parcel constructor that reads
 * the same fields in the same order. Links are stored as a typed list and read back with
 * Link.CREATOR, while the image goes through writeParcelable and readParcelable.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of an article block.
 */
public class Block implements Parcelable {

    public String type;
    public String caption;
    public String content;
    /**
     * Starts empty so the Parcel constructor can fill it in place with readTypedList.
     */
    public List<Link> links = new ArrayList<Link>();
    public Image image;

    /**
     * Known values for type; type stays a plain string, so nothing here rejects other values.
     */
    public static final String TYPE_PURETEXT = "puretext";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";

    /**
     * Holds four int positions mapped from the name_start_pos, name_end_pos, url_start_pos and
     * url_end_pos JSON keys; its parcel form is just these four ints in field order.
     */
    public static class Link implements Parcelable {

        @SerializedName("name_start_pos")
        public int nameStartPosition;
        @SerializedName("name_end_pos")
        public int nameEndPosition;
        @SerializedName("url_start_pos")
        public int urlStartPosition;
        @SerializedName("url_end_pos")
        public int urlEndPosition;

        public Link() { }

        public Link(Parcel in) {
            this.nameStartPosition = in.readInt();
            this.nameEndPosition = in.readInt();
            this.urlStartPosition = in.readInt();
            this.urlEndPosition = in.readInt();
        }

        @Override
        public String toString() {
            return "Link{" +
                    "nameStartPosition=" + nameStartPosition +
                    ", nameEndPosition=" + nameEndPosition +
                    ", urlStartPosition=" + urlStartPosition +
                    ", urlEndPosition=" + urlEndPosition +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.nameStartPosition);
            dest.writeInt(this.nameEndPosition);
            dest.writeInt(this.urlStartPosition);
            dest.writeInt(this.urlEndPosition);
        }

        public static Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
            public Link createFromParcel(
                    Parcel source) {
                return new Link(source);
            }

            public Link[] newArray(int size) {
                return new Link[size];
            }
        };

    }

    @Override
    public String toString() {
        return "Block{" +
                "type='" + type + '\'' +
                ", caption='" + caption + '\'' +
                ", content='" + content + '\'' +
                ", links=" + links +
                ", image=" + image +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.caption);
        dest.writeString(this.content);
        // writeTypedList stores no class name per element, so the reader must name Link.CREATOR;
        // changing either side to writeList or readList alone would break the pairing.
        dest.writeTypedList(this.links);
        // writeParcelable records the class name or a null marker, so a block without an image
        // reads back with image set to null.
        dest.writeParcelable(this.image, flags);
    }

    public Block() {
    }

    private Block(Parcel in) {
        this();
        this.type = in.readString();
        this.caption = in.readString();
        this.content = in.readString();
        in.readTypedList(this.links, Link.CREATOR);
        this.image = in.readParcelable(Image.class.getClassLoader());
    }

    public static Parcelable.Creator<Block> CREATOR = new Parcelable.Creator<Block>() {
        public Block createFromParcel(
                Parcel source) {
            return new Block(source);
        }

        public Block[] newArray(int size) {
            return new Block[size];
        }
    };
}
