package com.evernote.android.multishotcamera.magic.state

import android.os.Parcel
import android.os.Parcelable

/**
 * States of the camera screen. Parcelled by ordinal; ordinals 3 and 4 are the capturing states.
 */
enum class State : Parcelable {
    MANUAL,
    MAGIC,
    SELFIE,
    CAPTURING_USER,
    CAPTURING_MAGIC,
    PREVIEW_STOPPED;

    /**
     * Whether the live preview shows and the user can take a picture.
     */
    val isPreviewState: Boolean
        get() = this == MANUAL || this == MAGIC || this == SELFIE

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
            override fun createFromParcel(source: Parcel): State = values()[source.readInt()]

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }
    }
}
