package com.evernote.magic;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Magic Intent
 */

public final class MagicIntent implements Parcelable {

    /**
     * Never null: a missing bundle becomes an empty one, so readers need no null check.
     */
    private final Bundle mBundle;

    /**
     * Forces magic mode.  If set to false, the app is reset to simple camera mode.
     */
    public static final String FORCE_MAGIC_MODE = "FORCE_MAGIC_MODE";

    public static final String SHOW_AUTO_OVERLAY = "SHOW_AUTO_OVERLAY";

    /**
     * Specifies a list of images to use in the photos folder to emulate a camera.
     */
    public static final String TEST_IMAGE_IDS = "TEST_IMAGE_IDS";
    /**
     * Overrides the size of the image that is used to determine auto-magic and auto-focus.  Using a smaller image will
     * increase framerate but also reduce the accuracy of the autofocus and automagic.  It will also alter the aspect
     * ratio of the screen to match the aspect ratio of the image.
     */
    public static final String GALLERY_RESOLUTION_MODIFIER = "GALLERY_RESOLUTION_MODIFIER";
    /**
     * Simulates a slow disk cache
     */
    public static final String SIMULATE_SLOW_CACHE = "SIMULATE_SLOW_CACHE";

    /**
     * Forces magic mode and launches the magic mode FLE at startup
     */
    public static final String FORCE_SHOW_MAGIC_MODE_FLE = "FORCE_SHOW_MAGIC_MODE_FLE";

    /**
     * Forces non-magic horizontal mode
     */
    public static final String FORCE_FULL_CAMERA = "FORCE_FULL_CAMERA";

    /**
     * Forces simple horizontal mode
     */
    public static final String FORCE_SIMPLE_CAMERA = "FORCE_SIMPLE_CAMERA";

    /**
     * Forces recognition of business cards
     */
    public static final String FORCE_SCAN_BUSINESS_CARD = "FORCE_SCAN_BUSINESS_CARD";

    /**
     * Forces the app to use page cam task on a non-iphone
     */
    public static final String FORCE_PAGE_CAM_TASK = "FORCE_PAGE_CAM_TASK";

    /**
     * Forces the app to use whatever the user specified their default as. Only really necessary for initial capture
     */
    public static final String FORCE_DEFAULT_CAMERA_MODE = "FORCE_DEFAULT_CAMERA_MODE";

    /**
     * Forces the app to create a new intent using the shared note provided.
     */
    public static final String FORCE_START_NEW_NOTE_INTENT = "FORCE_START_NEW_NOTE_INTENT";

    /**
     * Boolean
     * Lets the app know that the request came from the widget (shortcut)
     */
    public static final String IS_FROM_WIDGET = "IS_FROM_WIDGET";

    /**
     * Boolean
     * Lets the app know that we should route to the photo chooser (not camera)
     */
    public static final String EXTRA_CHOOSE_IMG_ONLY = "EXTRA_CHOOSE_IMG_ONLY";

    /**
     * Boolean
     * Lets the app know that we're coming from OCR (aka "page camera")
     */
    public static final String EXTRA_FROM_OCR = "EXTRA_FROM_OCR";

    /**
     * ASK_FOR_LOCATION_PERMISSION
     * Instructs the Camera to the location permission in the magic mode
     */
    public static final String ASK_FOR_LOCATION_PERMISSION = "ASK_FOR_LOCATION_PERMISSION";

    public static final String DELETE_SUCCESSFUL_BUSINESS_CARD = "DELETE_SUCCESSFUL_BUSINESS_CARD";

    /**
     * String
     * Tells the camera activity the note guid we're scanning for
     */
    public static final String NOTE_GUID = "NOTE_GUID";

    /**
     * String
     * Tells the camera activity the notebook where the note lives
     */
    public static final String NOTEBOOK_META_DATA = "NOTEBOOK_META_DATA";

    /**
     * String
     * Tells the camera activity the size of the note
     */
    public static final String NOTE_SIZE = "NOTE_SIZE";

    /**
     * String
     * Tells the camera activity all the tag guids associated to the note
     */
    public static final String TAG_LIST = "TAG_LIST";

    /**
     * String
     * Tells the camera activity which conversation to add bcards to
     */
    public static final String COOPERATION_SPACE_GUID = "cooperation_space_guid";

    /**
     * Boolean
     * Flag used to enable or disable the new CPU based autocapture that replaces the legacy native psflabs call
     */
    public static final String USE_CPU_AUTO_CAPTURE = "USE_CPU_AUTO_CAPTURE";

    /**
     * PARAM: Boolean
     * desc: Disables the use of the renderscript algorithm to create preview images for the psflabs engine.  Use of the
     * non-renderscript algorithm is generally potentially useful for debugging or for use on devices with bad RS
     * implementations.
     */
    public static final String RENDER_SCRIPT_ENABLED = "RENDER_SCRIPT_ENABLED";

    public static final String LOG_RAW_QUAD = "LOG_RAW_QUAD";

    public static final String STATIC_STICKERS = "STATIC_STICKERS";

    /**
     * Reads the bundle back with this class loader so the keys above round-trip through a Parcel.
     */
    public static final Parcelable.Creator<MagicIntent> CREATOR = new Parcelable.Creator<MagicIntent>() {
        @Override
        public MagicIntent createFromParcel(Parcel source) {
            return new MagicIntent(source.readBundle(getClass().getClassLoader()));
        }

        @Override
        public MagicIntent[] newArray(int size) {
            return new MagicIntent[size];
        }
    };

    /**
     * Package-private, so instances come from this package or from CREATOR.
     */
    MagicIntent(Bundle bundle) {
        mBundle = bundle != null ? bundle : new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the bundle is written; the constructor rebuilds everything from it.
        parcel.writeBundle(mBundle);
    }
}
