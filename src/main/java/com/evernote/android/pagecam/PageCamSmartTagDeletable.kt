/*
 * Pairs a smart tag with a mutable deleted flag and writes both to a Parcel. The tag is written
 * first through its own writeToParcel, then the flag as 1 or 0. DeletableCreator reads them back
 * in that same order, so the write and read sides must change together.
 */
package com.evernote.android.pagecam

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Smart tag together with its deleted flag.
 *
 * @param tag smart tag
 * @param deleted if tag was deleted
 */
@SuppressLint("ParcelCreator")
data class PageCamSmartTagDeletable(val tag: PageCamSmartTag, var deleted: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        tag.writeToParcel(dest, 0)
        dest.writeInt(if (deleted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageCamSmartTagDeletable> = DeletableCreator()
    }

    class DeletableCreator : Parcelable.Creator<PageCamSmartTagDeletable> {
        override fun createFromParcel(source: Parcel): PageCamSmartTagDeletable {
            // The tag's int must be consumed before the flag is read. Swapping the two reads would
            // give each field the other's value.
            return PageCamSmartTagDeletable(PageCamSmartTag.CREATOR.createFromParcel(source), source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PageCamSmartTagDeletable?> {
            return arrayOfNulls(size)
        }
    }
}
