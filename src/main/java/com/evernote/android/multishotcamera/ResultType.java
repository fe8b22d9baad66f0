/*
 * Result kinds, each with a fixed int id for passing as a number; the ids match declaration order,
 * 0 to 3.
 */
package com.evernote.android.multishotcamera;

import androidx.annotation.NonNull;

public enum ResultType {
    IMAGES(0),
    PDF(1),
    IMAGES_AND_PDF(2),
    OPEN_ALBUM(3);

    public static final ResultType DEFAULT = IMAGES;

    private final int mId;

    ResultType(int id) {
        mId = id;
    }

    @NonNull
    public static ResultType fromId(int value) {
        switch (value) {
            case 0:
                return IMAGES;
            case 1:
                return PDF;
            case 2:
                return IMAGES_AND_PDF;
            case 3:
                return OPEN_ALBUM;
            // Any other id, such as -1 or 4, maps to DEFAULT, which is IMAGES, so fromId never
            // returns null.
            default:
                return DEFAULT;
        }
    }

    public int getId() {
        return mId;
    }
}
