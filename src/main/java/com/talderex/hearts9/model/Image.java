/*
 * Holds the two server renditions of an image, each a Size with a url and pixel dimensions, and
 * moves them between components as a Parcel. Image writes its Size objects as nested parcelables,
 * so each Size runs its own writeToParcel and constructor, and either rendition may be missing.
 * Both levels read fields back in exactly the order they wrote them; changing one order without
 * the other shifts every later field.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Representation of an uploaded image, served in a large and a medium size.
 */
public class Image implements Parcelable {

    public Size large;
    public Size medium;

    /**
     * One size of an image: its url, and its pixel size when the server knows it (0 otherwise).
     */
    public static class Size implements Parcelable {

        public String url;
        public int width;
        public int height;

        public Size() {
        }

        /**
         * Reads must mirror writeToParcel: url, width, height.
         */
        private Size(Parcel in) {
            this.url = in.readString();
            // width and height are read back as plain ints, so an unknown size stays 0 after
            // unparcelling.
            this.width = in.readInt();
            this.height = in.readInt();
        }

        @Override
        public String toString() {
            return "Size{" +
                    "url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        public static Parcelable.Creator<Size> CREATOR = new Parcelable.Creator<Size>() {
            public Size createFromParcel(
                    Parcel source) {
                return new Size(source);
            }

            public Size[] newArray(int size) {
                return new Size[size];
            }
        };
    }

    public Image() {
    }

    /**
     * Reads mirror writeToParcel: large, then medium. Either may be null.
     */
    private Image(Parcel in) {
        // Size's class loader lets readParcelable reach Size.CREATOR. A null written by
        // writeParcelable reads back as null, so neither field is guaranteed to be set.
        this.large = in.readParcelable(Size.class.getClassLoader());
        this.medium = in.readParcelable(Size.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "Image{" +
                "large=" + large +
                ", medium=" + medium +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // large is written first and medium second, which is the order the constructor reads them
        // in.
        dest.writeParcelable(this.large, flags);
        dest.writeParcelable(this.medium, flags);
    }

    public static Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(
                Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
