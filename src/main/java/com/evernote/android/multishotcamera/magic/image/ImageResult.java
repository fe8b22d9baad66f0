/*
 * Gives a read-only, parcelable view of one captured image: its id, file path, chosen and detected
 * modes, tags, post-it data and capture flags. MagicImageResult implements it.
 */
package com.evernote.android.multishotcamera.magic.image;

import android.os.Parcelable;

import com.evernote.android.pagecam.PostItData;

import java.util.List;

public interface ImageResult extends Parcelable {

    ImageMode getDetectedMode();

    long getId();

    ImageMode getImageMode();

    String getImagePath();

    PostItData getPostItData();

    List<MagicTag> getTags();

    boolean isAutoCapture();

    boolean isMagicMode();
}
