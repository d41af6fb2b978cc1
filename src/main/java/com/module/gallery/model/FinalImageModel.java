/*
 * Carries one picked item across Intents as a Parcelable: writeToParcel writes path, position and
 * the photo flag, and the Parcel constructor reads them back in that same order. Both sides must
 * keep the order, or the fields would be read from the wrong values.
 */
package com.module.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked item as handed back to the caller: its path, its place in the selection and whether
 * it is a photo (otherwise a video).
 */
public class FinalImageModel implements Parcelable {
    private String path;
    private int position;
    private boolean isPhoto;

    public FinalImageModel(String path, int position, boolean isPhoto) {
        this.path = path;
        this.position = position;
        this.isPhoto = isPhoto;
    }

    protected FinalImageModel(Parcel in) {
        path = in.readString();
        position = in.readInt();
        // The flag travels as one byte, 1 for a photo and 0 for a video; any nonzero byte reads
        // back as true.
        isPhoto = in.readByte() != 0;
    }

    public static final Creator<FinalImageModel> CREATOR = new Creator<FinalImageModel>() {
        @Override
        public FinalImageModel createFromParcel(Parcel in) {
            return new FinalImageModel(in);
        }

        @Override
        public FinalImageModel[] newArray(int size) {
            return new FinalImageModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(position);
        dest.writeByte((byte) (isPhoto ? 1 : 0));
    }
}
