/*
 * MagicIntent carries the camera's launch options as a single Bundle, which is read back through
 * typed getters. Each getter returns a fixed default when its key is absent. The Builder writes
 * keys into its own Bundle, and build() hands that same Bundle object to the new instance, so the
 * builder and the built intent share one map. A received Intent is turned back into options with
 * wrap(). fillIntent() picks the camera activity from the force flags and copies every option into
 * the Intent as extras. As a Parcelable, the whole object is just the Bundle.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.evernote.android.multishotcamera.magic.data.NotebookMetaData;
import com.evernote.android.multishotcamera.magic.state.AutoCaptureCapable;
import com.evernote.android.pagecam.PageCamSmartTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All state lives in mBundle, and there is no field per option. A key missing from the Bundle
 * therefore behaves exactly like its getter's default, both after build() and after wrap().
 */
public final class MagicIntent implements Parcelable {

    /**
     * Each key constant serves as both the Bundle key and the Intent extra name, because
     * fillIntent copies the Bundle straight into the extras.
     */
    public static final String FORCE_MAGIC_MODE = "FORCE_MAGIC_MODE";
    public static final String FORCE_DEFAULT_CAMERA_MODE = "FORCE_DEFAULT_CAMERA_MODE";
    public static final String FORCE_SIMPLE_CAMERA = "FORCE_SIMPLE_CAMERA";
    public static final String FORCE_FULL_CAMERA = "FORCE_FULL_CAMERA";
    public static final String STATIC_STICKERS = "STATIC_STICKERS";

    public static final String FORCE_SHOW_MAGIC_MODE_FLE = "FORCE_SHOW_MAGIC_MODE_FLE";
    public static final String FORCE_PAGE_CAM_TASK = "FORCE_PAGE_CAM_TASK";

    public static final String EXTRA_FROM_OCR = "EXTRA_FROM_OCR";
    public static final String DELETE_SUCCESSFUL_BUSINESS_CARD = "DELETE_SUCCESSFUL_BUSINESS_CARD";
    public static final String FORCE_START_NEW_NOTE_INTENT = "FORCE_START_NEW_NOTE_INTENT";
    public static final String FORCE_SCAN_BUSINESS_CARD = "FORCE_SCAN_BUSINESS_CARD";

    public static final String IS_FROM_WIDGET = "IS_FROM_WIDGET";
    public static final String ASK_FOR_LOCATION_PERMISSION = "ASK_FOR_LOCATION_PERMISSION";

    public static final String NOTEBOOK_META_DATA = "NOTEBOOK_META_DATA";

    public static final String NOTE_SIZE = "NOTE_SIZE";
    public static final String NOTE_GUID = "NOTE_GUID";

    public static final String TAG_LIST = "TAG_LIST";

    public static final String GALLERY_RESOLUTION_MODIFIER = "GALLERY_RESOLUTION_MODIFIER";
    public static final String RENDER_SCRIPT_ENABLED = "RENDER_SCRIPT_ENABLED";
    public static final String SHOW_AUTO_OVERLAY = "SHOW_AUTO_OVERLAY";
    public static final String LOG_RAW_QUAD = "LOG_RAW_QUAD";
    public static final String USE_CPU_AUTO_CAPTURE = "USE_CPU_AUTO_CAPTURE";
    public static final String SIMULATE_SLOW_CACHE = "SIMULATE_SLOW_CACHE";
    public static final String TEST_IMAGE_IDS = "TEST_IMAGE_IDS";

    /**
     * Unlike the other keys, this key's string value is lowercase, so code matching on the raw
     * extra name must use the value, not the constant's name.
     */
    public static final String COOPERATION_SPACE_GUID = "cooperation_space_guid";


    /**
     * Null extras become an empty Bundle in the constructor, so every getter falls back to its
     * default. Unlike build(), this path does not check for the magic-mode/default-mode conflict.
     */
    public static MagicIntent wrap(Intent intent) {
        return new MagicIntent(intent.getExtras());
    }

    public Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent();
        fillIntent(intent, context);
        return intent;
    }

    /**
     * The OCR flag is put before fillIntent runs. If mBundle itself holds EXTRA_FROM_OCR as false,
     * the later putExtras overwrites the true with false.
     */
    public Intent createIntentFromOCR(@NonNull Context context) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FROM_OCR, true);
        fillIntent(intent, context);
        return intent;
    }

    /**
     * The checks run in this order: simple wins over full, and full wins over the capability
     * check. With both force flags set, the simple activity is chosen. With neither set,
     * AutoCaptureCapable.isCapable() decides.
     */
    public void fillIntent(Intent intent, Context context) {
        intent.setClass(context, isForceSimpleCamera() ? MagicCameraSimpleActivity.class
                : isForceFullCamera() ? MagicCameraActivity.class
                : AutoCaptureCapable.isCapable() ? MagicCameraActivity.class
                : MagicCameraSimpleActivity.class);
        // putExtras merges into any extras already on the Intent, so a key present in both ends up
        // with mBundle's value.
        intent.putExtras(mBundle);
    }

    public String getCooperationSpaceGuid() {
        return mBundle.getString(COOPERATION_SPACE_GUID, null);
    }

    /**
     * This returns 1 when unset. The Builder clamps stored values to at least Float.MIN_NORMAL,
     * but an intent obtained through wrap() can carry any float.
     */
    public float getGalleryResolutionModifier() {
        return mBundle.getFloat(GALLERY_RESOLUTION_MODIFIER, 1f);
    }

    public String getNoteGuid() {
        return mBundle.getString(NOTE_GUID, null);
    }

    public long getNoteSize() {
        return mBundle.getLong(NOTE_SIZE, 0);
    }

    /**
     * The notebook data is decoded from this same Bundle, using whatever keys
     * NotebookMetaData.putInBundle wrote.
     */
    public NotebookMetaData getNotebookMetaData() {
        return NotebookMetaData.fromBundle(mBundle);
    }

    /**
     * This returns null when addStaticStickersToAllImages was never called or was called with no
     * stickers.
     */
    public ArrayList<PageCamSmartTag> getStaticStickers() {
        return mBundle.getParcelableArrayList(STATIC_STICKERS);
    }

    /**
     * This returns null when setTags was never called or was called with null.
     */
    public ArrayList<String> getTags() {
        return mBundle.getStringArrayList(TAG_LIST);
    }

    /**
     * This never returns null, and a missing or empty list gives a zero-length array. The loop
     * runs backwards but writes index i from index i, so order is kept: [5, 7] becomes {5, 7}.
     */
    public int[] getTestImageIds() {
        ArrayList<Integer> integers = mBundle.getIntegerArrayList(TEST_IMAGE_IDS);
        if (integers != null && !integers.isEmpty()) {
            int[] ints = new int[integers.size()];

            for (int i = integers.size() - 1; i >= 0; i--) {
                ints[i] = integers.get(i);
            }

            return ints;
        } else {
            return new int[]{};
        }
    }

    /**
     * This getter and the business-card, RenderScript, auto-overlay and CPU auto-capture getters
     * default to true when absent. Every other flag defaults to false.
     */
    public boolean isAskForLocationPermission() {
        return mBundle.getBoolean(ASK_FOR_LOCATION_PERMISSION, true);
    }

    public boolean isDeleteSuccessfulBusinessCard() {
        return mBundle.getBoolean(DELETE_SUCCESSFUL_BUSINESS_CARD, true);
    }

    public boolean isForceDefaultCameraMode() {
        return mBundle.getBoolean(FORCE_DEFAULT_CAMERA_MODE, false);
    }

    /**
     * fillIntent consults this only when the simple-camera flag is not set.
     */
    public boolean isForceFullCamera() {
        return mBundle.getBoolean(FORCE_FULL_CAMERA, false);
    }

    public boolean isForceMagicMode() {
        return mBundle.getBoolean(FORCE_MAGIC_MODE, false);
    }

    public boolean isForcePageCamTask() {
        return mBundle.getBoolean(FORCE_PAGE_CAM_TASK, false);
    }

    public boolean isForceScanBusinessCard() {
        return mBundle.getBoolean(FORCE_SCAN_BUSINESS_CARD, false);
    }

    public boolean isForceShowMagicModeFle() {
        return mBundle.getBoolean(FORCE_SHOW_MAGIC_MODE_FLE, false);
    }

    /**
     * fillIntent checks this first, so it overrides the full-camera flag.
     */
    public boolean isForceSimpleCamera() {
        return mBundle.getBoolean(FORCE_SIMPLE_CAMERA, false);
    }

    public boolean isForceStartNewNoteIntent() {
        return mBundle.getBoolean(FORCE_START_NEW_NOTE_INTENT, false);
    }

    /**
     * createIntentFromOCR sets this key before copying the Bundle.
     */
    public boolean isFromOCR() {
        return mBundle.getBoolean(EXTRA_FROM_OCR, false);
    }

    public boolean isFromWidget() {
        return mBundle.getBoolean(IS_FROM_WIDGET, false);
    }

    public boolean isLogRawQuad() {
        return mBundle.getBoolean(LOG_RAW_QUAD, false);
    }

    public boolean isRenderScriptEnabled() {
        return mBundle.getBoolean(RENDER_SCRIPT_ENABLED, true);
    }

    public boolean isShowAutoCaptureOverlay() {
        return mBundle.getBoolean(SHOW_AUTO_OVERLAY, true);
    }

    public boolean isSimulateSlowCache() {
        return mBundle.getBoolean(SIMULATE_SLOW_CACHE, false);
    }

    public boolean isUseCpuAutoCapture() {
        return mBundle.getBoolean(USE_CPU_AUTO_CAPTURE, true);
    }

    /**
     * This is never null, because the constructor substitutes an empty Bundle. It is the same
     * object the Builder or the Parcel produced, not a copy.
     */
    private final Bundle mBundle;

    private MagicIntent(Bundle bundle) {
        this.mBundle = bundle == null ? new Bundle() : bundle;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are declared, so the flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the Bundle alone is enough, because the Bundle is the object's entire state.
        dest.writeBundle(mBundle);
    }

    public static final Creator<MagicIntent> CREATOR = new Creator<MagicIntent>() {
        @Override
        public MagicIntent createFromParcel(Parcel in) {
            // Passing MagicIntent's class loader lets Parcelable values stored in the Bundle, such
            // as PageCamSmartTag, be resolved when read back.
            return new MagicIntent(in.readBundle(MagicIntent.class.getClassLoader()));
        }

        @Override
        public MagicIntent[] newArray(int size) {
            return new MagicIntent[size];
        }
    };

    /////////////////////////////////////////////////////////
    // BUILDER
    /////////////////////////////////////////////////////////

    public static class Builder {

        /**
         * build() wraps this Bundle directly, so setter calls made after build() also change the
         * intent already built.
         */
        private final Bundle mBundle = new Bundle();

        public Builder() {
        }

        /**
         * Stickers applied to all images. Duplicates and null entries are dropped;
         * passing none removes the setting.
         */
        public Builder addStaticStickersToAllImages(PageCamSmartTag... staticStickers) {
            // Null or zero stickers remove the key, which makes getStaticStickers return null
            // rather than an empty list.
            if (staticStickers == null || staticStickers.length <= 0) {
                mBundle.remove(STATIC_STICKERS);
            } else {
                // The HashSet drops duplicates by equals/hashCode and does not keep the argument
                // order. For example, (a, b, a, null) becomes {a, b}.
                Set<PageCamSmartTag> smartTags = new HashSet<>(Arrays.asList(staticStickers));
                smartTags.remove(null); // make sure that no null is inside

                // The list is copied into an ArrayList because the Bundle API only accepts
                // ArrayList for Parcelable lists.
                mBundle.putParcelableArrayList(STATIC_STICKERS, new ArrayList<>(smartTags));
            }

            return this;
        }

        public Builder addTestImage(@RawRes int resId) {
            // Each call appends to the stored list, so two calls with r1 then r2 give [r1, r2].
            // The put afterwards is what stores a newly created list on the first call.
            ArrayList<Integer> integers = mBundle.getIntegerArrayList(TEST_IMAGE_IDS);
            if (integers == null) {
                integers = new ArrayList<>();
            }

            integers.add(resId);
            mBundle.putIntegerArrayList(TEST_IMAGE_IDS, integers);
            return this;
        }

        /**
         * The builder's Bundle is passed without copying.
         */
        public MagicIntent build() {
            MagicIntent intent = new MagicIntent(mBundle);

            // Only this pair of flags is rejected. Setting both force-simple and force-full is
            // allowed, and fillIntent resolves it in favour of the simple camera.
            if (intent.isForceMagicMode() && intent.isForceDefaultCameraMode()) {
                throw new IllegalArgumentException("Can't force magic mode and default camera mode together");
            }

            return intent;
        }

        public Builder setAskForLocationPermission(boolean value) {
            mBundle.putBoolean(ASK_FOR_LOCATION_PERMISSION, value);
            return this;
        }

        public Builder setCooperationSpaceGuid(String value) {
            mBundle.putString(COOPERATION_SPACE_GUID, value);
            return this;
        }

        public Builder setDeleteSuccessfulBusinessCard(boolean value) {
            mBundle.putBoolean(DELETE_SUCCESSFUL_BUSINESS_CARD, value);
            return this;
        }

        /**
         * Note: can't be combined with {@link #setForceMagicMode(boolean)}, {@link #build()} throws then.
         */
        public Builder setForceDefaultCameraMode(boolean value) {
            mBundle.putBoolean(FORCE_DEFAULT_CAMERA_MODE, value);
            return this;
        }

        /**
         * automatically enable the full camera if possible
         */
        public Builder setForceFullCamera(boolean value) {
            mBundle.putBoolean(FORCE_FULL_CAMERA, value);
            return this;
        }

        public Builder setForceMagicMode(boolean value) {
            mBundle.putBoolean(FORCE_MAGIC_MODE, value);
            return this;
        }

        public Builder setForcePageCamTask(boolean b) {
            mBundle.putBoolean(FORCE_PAGE_CAM_TASK, b);
            return this;
        }

        public Builder setForceScanBusinessCard(boolean value) {
            mBundle.putBoolean(FORCE_SCAN_BUSINESS_CARD, value);
            return this;
        }

        public Builder setForceShowMagicModeFle(boolean value) {
            mBundle.putBoolean(FORCE_SHOW_MAGIC_MODE_FLE, value);
            return this;
        }

        public Builder setForceSimpleCamera(boolean value) {
            mBundle.putBoolean(FORCE_SIMPLE_CAMERA, value);
            return this;
        }

        public Builder setForceStartNewNoteIntent(boolean value) {
            mBundle.putBoolean(FORCE_START_NEW_NOTE_INTENT, value);
            return this;
        }

        /**
         * will be clamped to Float.MIN_NORMAL since a value of <= 0 makes no sense
         */
        public Builder setGalleryResolutionModifier(float value) {
            // Zero or any negative value is stored as Float.MIN_NORMAL, so -2 or 0 becomes the
            // smallest positive normal float.
            float clamped = Math.max(Float.MIN_NORMAL, value);
            mBundle.putFloat(GALLERY_RESOLUTION_MODIFIER, clamped);
            return this;
        }

        public Builder setIsFromWidget(boolean value) {
            mBundle.putBoolean(IS_FROM_WIDGET, value);
            return this;
        }

        public Builder setLogRawQuad(boolean value) {
            mBundle.putBoolean(LOG_RAW_QUAD, value);
            return this;
        }

        public Builder setNoteGuid(String noteGuid) {
            mBundle.putString(NOTE_GUID, noteGuid);
            return this;
        }

        public Builder setNoteSize(long size) {
            mBundle.putLong(NOTE_SIZE, size);
            return this;
        }

        public Builder setNotebookMetaData(@Nullable NotebookMetaData notebookMetaData) {
            NotebookMetaData.putInBundle(mBundle, notebookMetaData);
            return this;
        }

        public Builder setRenderScriptEnabled(boolean enabled) {
            mBundle.putBoolean(RENDER_SCRIPT_ENABLED, enabled);
            return this;
        }

        public Builder setShowAutoCaptureOverlay(boolean show) {
            mBundle.putBoolean(SHOW_AUTO_OVERLAY, show);
            return this;
        }

        /**
         * simulates a cache with slow read/write performance
         */
        public Builder setSimulateSlowCache(boolean value) {
            mBundle.putBoolean(SIMULATE_SLOW_CACHE, value);
            return this;
        }

        public Builder setTags(@Nullable List<String> tags) {
            if (tags == null) {
                mBundle.remove(TAG_LIST);
            } else {
                ArrayList<String> arrayList;

                // An ArrayList is stored by reference, so later changes to the caller's list show
                // up in the Bundle. Other List types are copied first, because the Bundle only
                // accepts an ArrayList.
                if (tags instanceof ArrayList) {
                    arrayList = (ArrayList<String>) tags;
                } else {
                    arrayList = new ArrayList<>(tags);
                }

                mBundle.putStringArrayList(TAG_LIST, arrayList);
            }
            return this;
        }

        public Builder setUseCpuAutoCapture(boolean useCpu) {
            mBundle.putBoolean(USE_CPU_AUTO_CAPTURE, useCpu);
            return this;
        }
    }
}
