/*
 * Carries a status draft across components as a Parcel: its text, its subject and an ordered list
 * of image paths. Field order is text, images, subjectId in both writeToParcel and the parcel
 * constructor, and the two have to stay in step.
 */
package com.talderex.hearts9.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A status waiting to be published, built on the device and handed to UploadStatusService. The
 * first image creates the content together with text and subjectId; the others are attached to it.
 */
public class UploadStatus implements Parcelable {

    public String text;
    /**
     * Local file paths of the images, in upload order.
     */
    public ArrayList<String> images = new ArrayList<String>();
    /**
     * Passed on to Ht9Request.createStatus, which sends it as text; 0 there means no subject.
     */
    public int subjectId;

    public UploadStatus() {
    }

    /**
     * Reads follow writeToParcel order: text, images, subjectId.
     */
    private UploadStatus(Parcel in) {
        this();
        this.text = in.readString();
        // Fills the list created by the field initializer, keeping the written order of paths, so
        // the first path is still the one that creates the content.
        in.readStringList(this.images);
        this.subjectId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeStringList(this.images);
        dest.writeInt(this.subjectId);
    }

    public static Parcelable.Creator<UploadStatus> CREATOR = new Parcelable.Creator<UploadStatus>() {
        public UploadStatus createFromParcel(
                Parcel source) {
            return new UploadStatus(source);
        }

        public UploadStatus[] newArray(int size) {
            return new UploadStatus[size];
        }
    };
}
