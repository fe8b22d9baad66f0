/*
 * One image in the OCR flow: its file path, recognised text and an integer type, plus a thumbnail
 * and a selection flag used only in memory. It is Parcelable so it can travel in Intent extras, as
 * OcrIdentifyDetailActivity.start does. Only path, text and type are written, so after a parcel
 * round trip thumbnail is null and selected is false. equals compares the same three fields.
 */
package com.obnevio.ocr.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class OcrImage implements Parcelable {
    private int type = 0;

    private String imagePath;

    /**
     * Transient and left out of the parcel and equals, so two images differing only in thumbnail
     * or selection are equal.
     */
    private transient Bitmap thumbnail;

    private String text;

    private transient boolean selected;

    public OcrImage() {
    }

    /**
     * Compares path, text and type; path and text may be null.
     */
    @Override
    public boolean equals(@Nullable Object that) {
        if (this == that) return true;
        if (!(that instanceof OcrImage)) return false;
        OcrImage other = (OcrImage) that;
        return TextUtils.equals(imagePath, other.getImagePath())
                && TextUtils.equals(text, other.getText())
                && type == other.getType();
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getText() {
        return text;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Write order must match the Parcel constructor's read order: path, text, then type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(text);
        dest.writeInt(type);
    }

    /**
     * Used by the framework to rebuild instances from a Parcel, delegating to the protected
     * constructor.
     */
    public static final Creator<OcrImage> CREATOR = new Creator<OcrImage>() {
        @Override
        public OcrImage createFromParcel(Parcel source) {
            return new OcrImage(source);
        }

        @Override
        public OcrImage[] newArray(int size) {
            return new OcrImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel wrote; changing one side alone would swap or corrupt
     * fields.
     */
    protected OcrImage(Parcel in) {
        this.imagePath = in.readString();
        this.text = in.readString();
        this.type = in.readInt();
    }
}
