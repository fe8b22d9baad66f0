/*
 * Rebuilds SyncError from a Parcel, reading values in exactly the order SyncError.writeToParcel
 * wrote them. A change to either side must be mirrored in the other.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import com.evernote.android.room.type.sync.SyncErrorType

class SyncErrorCreator : Parcelable.Creator<SyncError> {

    override fun createFromParcel(parcel: Parcel): SyncError {
        // Each flag int decides whether the next value is read. A 0 flag yields null and consumes
        // nothing further.
        return SyncError(
            parcel.readString()!!,
            parcel.readString()!!,
            SyncErrorType.valueOf(parcel.readString()!!),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<SyncError?> {
        return arrayOfNulls(size)
    }
}
