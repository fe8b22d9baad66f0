package com.evernote.android.collect.image

import android.os.Parcel
import android.os.Parcelable
import com.evernote.android.media.processor.MediaProcessor

/**
 * How a collected image is shown: as the photo taken or as a cleaned document.
 */
enum class CollectImageMode : Parcelable {
    PHOTO,
    DOCUMENT;

    /** Which file of a media processor item shows the image in this mode. */
    val processorItemType: MediaProcessor.ItemType
        get() = if (this == DOCUMENT) MediaProcessor.ItemType.PROCESSED else MediaProcessor.ItemType.ORIGINAL

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectImageMode> {
            override fun createFromParcel(source: Parcel) = values()[source.readInt()]
            override fun newArray(size: Int) = arrayOfNulls<CollectImageMode>(size)
        }
    }
}
