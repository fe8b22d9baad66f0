/*
 * Carries what the business-card flow returns in a Bundle: an optional new ImageMode and a
 * keep-camera-open flag. The Builder fills a bundle, createIntent copies it into an Intent's
 * extras, and wrap reads it back on the receiving side. Missing keys default to BUSINESS_CARD and
 * false, and a null Intent gives an empty result.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.evernote.android.multishotcamera.magic.image.ImageMode;

public final class MagicBusinessCardResultIntent implements Parcelable {

    @Deprecated
    public static MagicBusinessCardResultIntent create(@Nullable ImageMode changed) {
        // Same as a Builder with only the mode set, so isKeepCameraOpen stays false.
        return new Builder().setChangeImageMode(changed).build();
    }

    public static MagicBusinessCardResultIntent wrap(@Nullable Intent intent) {
        return new MagicBusinessCardResultIntent(intent == null ? null : intent.getExtras());
    }

    public static final String CHANGED_MODE = "CHANGED_MODE";
    public static final String KEEP_CAMERA_OPEN = "KEEP_CAMERA_OPEN";

    public static final Creator<MagicBusinessCardResultIntent> CREATOR = new Creator<MagicBusinessCardResultIntent>() {
        @Override
        public MagicBusinessCardResultIntent createFromParcel(Parcel in) {
            return new MagicBusinessCardResultIntent(in.readBundle(getClass().getClassLoader()));
        }

        @Override
        public MagicBusinessCardResultIntent[] newArray(int size) {
            return new MagicBusinessCardResultIntent[size];
        }
    };

    private final Bundle mBundle;

    private MagicBusinessCardResultIntent(@Nullable Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public Intent createIntent() {
        return new Intent().putExtras(mBundle);
    }

    public ImageMode getChangedMode() {
        // With no CHANGED_MODE stored this returns BUSINESS_CARD; callers needing another fallback
        // use the overload.
        return getChangedMode(ImageMode.BUSINESS_CARD);
    }

    public ImageMode getChangedMode(ImageMode defaultMode) {
        ImageMode imageMode = (ImageMode) mBundle.getParcelable(CHANGED_MODE);
        return imageMode == null ? defaultMode : imageMode;
    }

    public boolean isKeepCameraOpen() {
        return mBundle.getBoolean(KEEP_CAMERA_OPEN, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeBundle(mBundle);
    }

    public static class Builder {
        /**
         * build wraps this same bundle without copying, so a setter called after build also
         * changes the built result.
         */
        private final Bundle mBundle = new Bundle();

        public MagicBusinessCardResultIntent build() {
            return new MagicBusinessCardResultIntent(mBundle);
        }

        public Builder setChangeImageMode(ImageMode imageMode) {
            // A null mode removes the key, so getChangedMode falls back to its default instead of
            // returning null.
            if (imageMode != null) {
                mBundle.putParcelable(CHANGED_MODE, imageMode);
            } else {
                mBundle.remove(CHANGED_MODE);
            }
            return this;
        }

        public Builder setKeepCameraOpen(boolean keepCameraOpen) {
            mBundle.putBoolean(KEEP_CAMERA_OPEN, keepCameraOpen);
            return this;
        }
    }

}
