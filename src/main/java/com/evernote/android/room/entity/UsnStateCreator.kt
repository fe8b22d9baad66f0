/*
 * Rebuilds UsnState from a Parcel in this order: an int, then three optional ints each read only
 * after a nonzero flag, then another int, then a boolean read from an int.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable

class UsnStateCreator : Parcelable.Creator<UsnState> {

    override fun createFromParcel(parcel: Parcel): UsnState {
        return UsnState(
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt(),
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<UsnState?> {
        return arrayOfNulls(size)
    }
}
