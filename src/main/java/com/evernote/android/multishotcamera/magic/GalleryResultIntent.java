/*
 * Holds a gallery result in a Bundle with three values: whether the image was changed to a
 * business card, an optional business-card result, and the chosen ResultType. create fills the
 * bundle, createIntent copies it into a result Intent's extras, and wrap reads it back from a
 * received Intent. Getters fall back to defaults when keys are missing, so a null Intent yields
 * false, an empty business-card result and ResultType.DEFAULT.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.ResultType;

final class GalleryResultIntent implements Parcelable {

    public static final String CHANGED_TO_BUSINESS_CARD = "CHANGED_TO_BUSINESS_CARD";
    public static final String BUSINESS_CARD_RESULT_INTENT = "BUSINESS_CARD_RESULT_INTENT";
    public static final String RESULT_TYPE = "RESULT_TYPE";

    public static final Creator<GalleryResultIntent> CREATOR = new Creator<GalleryResultIntent>() {
        @Override
        public GalleryResultIntent createFromParcel(Parcel in) {
            // The whole object travels as its bundle, read with the creator's class loader so the
            // nested parcelable and serializable values can be rebuilt.
            return new GalleryResultIntent(in.readBundle(getClass().getClassLoader()));
        }

        @Override
        public GalleryResultIntent[] newArray(int size) {
            return new GalleryResultIntent[size];
        }
    };

    public static GalleryResultIntent create(boolean changedToBusinessCard, @Nullable MagicBusinessCardResultIntent businessCardResultIntent, @NonNull ResultType resultType) {
        Bundle b = new Bundle();
        b.putBoolean(CHANGED_TO_BUSINESS_CARD, changedToBusinessCard);
        b.putSerializable(RESULT_TYPE, resultType);
        // A null result is left out of the bundle; getBusinessCardResultIntent then returns a
        // freshly built empty one.
        if (businessCardResultIntent != null) {
            b.putParcelable(BUSINESS_CARD_RESULT_INTENT, businessCardResultIntent);
        }

        return new GalleryResultIntent(b);
    }

    public static GalleryResultIntent wrap(@Nullable Intent intent) {
        return new GalleryResultIntent(intent == null ? null : intent.getExtras());
    }

    private final Bundle mBundle;

    private GalleryResultIntent(@Nullable Bundle bundle) {
        // A null bundle becomes an empty one, so the getters never dereference null.
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public boolean changedToBusinessCard() {
        return mBundle.getBoolean(CHANGED_TO_BUSINESS_CARD, false);
    }

    public Intent createIntent() {
        return new Intent().putExtras(mBundle);
    }

    public MagicBusinessCardResultIntent getBusinessCardResultIntent() {
        MagicBusinessCardResultIntent bci = mBundle.getParcelable(BUSINESS_CARD_RESULT_INTENT);
        // Never returns null. An empty built result reports BUSINESS_CARD from getChangedMode and
        // false from isKeepCameraOpen.
        return bci == null ? new MagicBusinessCardResultIntent.Builder().build() : bci;
    }

    public ResultType getResultSelection() {
        ResultType resultType = (ResultType) mBundle.getSerializable(RESULT_TYPE);
        return resultType == null ? ResultType.DEFAULT : resultType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeBundle(mBundle);
    }

}
