/*
 * MagicResultIntent carries the camera's outcome as one Bundle: a success flag, the image results,
 * an optional PDF path, and album and business-card flags. Inside the package, the producer calls
 * create(), applies the chained setters, and turns the result into an Intent with createIntent().
 * The receiver calls wrap() on the returned Intent and reads the values through getters, each with
 * a default. Parceling writes and reads just the Bundle.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.magic.image.MagicImageResult;

import java.util.ArrayList;

public final class MagicResultIntent implements Parcelable {

    public static final String SUCCESS = "SUCCESS";
    public static final String PDF_FILE_PATH = "PDF_FILE_PATH";
    public static final String MAGIC_IMAGE_RESULTS = "MAGIC_IMAGE_RESULTS";
    public static final String OPEN_ALBUM = "OPEN_ALBUM";
    public static final String BUSINESS_CARD = "BUSINESS_CARD";

    /**
     * The result-list key is only written when the list is non-null, so a null list makes
     * getImageResults return null.
     */
    static MagicResultIntent create(boolean success, @Nullable ArrayList<MagicImageResult> magicImageResults) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SUCCESS, success);

        if (magicImageResults != null) {
            bundle.putParcelableArrayList(MAGIC_IMAGE_RESULTS, magicImageResults);
        }

        return new MagicResultIntent(bundle);
    }

    public static MagicResultIntent wrap(@Nullable Intent intent) {
        // Both a null Intent and an Intent without extras yield an empty Bundle. isSuccess() then
        // reports false.
        return new MagicResultIntent(intent == null ? null : intent.getExtras());
    }

    private final Bundle mBundle;

    private MagicResultIntent(Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    Intent createIntent() {
        // A fresh Intent receives a copy of every key in mBundle as extras.
        return new Intent().putExtras(mBundle);
    }

    public ArrayList<MagicImageResult> getImageResults() {
        return mBundle.getParcelableArrayList(MAGIC_IMAGE_RESULTS);
    }

    @Nullable
    public String getPdfFilePath() {
        return mBundle.getString(PDF_FILE_PATH);
    }

    public boolean isBusinessCard() {
        return mBundle.getBoolean(BUSINESS_CARD, false);
    }

    public boolean isOpenAlbum() {
        return mBundle.getBoolean(OPEN_ALBUM, false);
    }

    public boolean isSuccess() {
        // This defaults to false, so a missing or cancelled result reads as failure.
        return mBundle.getBoolean(SUCCESS, false);
    }

    MagicResultIntent setBusinessCard(boolean isBusinessCard) {
        mBundle.putBoolean(BUSINESS_CARD, isBusinessCard);
        return this;
    }

    MagicResultIntent setOpenAlbum(boolean openAlbum) {
        mBundle.putBoolean(OPEN_ALBUM, openAlbum);
        return this;
    }

    MagicResultIntent setPdfFilePath(@Nullable String pdfFilePath) {
        // A null or empty path removes the key, so getPdfFilePath returns null instead of an empty
        // string.
        if (!TextUtils.isEmpty(pdfFilePath)) {
            mBundle.putString(PDF_FILE_PATH, pdfFilePath);
        } else {
            mBundle.remove(PDF_FILE_PATH);
        }

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mBundle);
    }

    public static final Creator<MagicResultIntent> CREATOR = new Creator<MagicResultIntent>() {
        @Override
        public MagicResultIntent createFromParcel(Parcel source) {
            // The class's own loader is used so MagicImageResult entries in the Bundle can be
            // unparcelled.
            return new MagicResultIntent(source.readBundle(MagicResultIntent.class.getClassLoader()));
        }

        @Override
        public MagicResultIntent[] newArray(int size) {
            return new MagicResultIntent[size];
        }
    };
}
