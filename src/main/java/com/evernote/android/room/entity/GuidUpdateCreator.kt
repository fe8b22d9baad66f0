/*
 * Rebuilds a GuidUpdate from a Parcel in writeToParcel's order: id, usn, new guid, old guid.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable

class GuidUpdateCreator : Parcelable.Creator<GuidUpdate> {
    /**
     * Both guids must be non-null; !! throws otherwise.
     */
    override fun createFromParcel(parcel: Parcel) = GuidUpdate(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!)

    override fun newArray(size: Int) = arrayOfNulls<GuidUpdate>(size)
}
