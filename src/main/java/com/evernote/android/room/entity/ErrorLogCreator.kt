/*
 * Rebuilds an ErrorLog from a Parcel in writeToParcel's order: id, operation, timestamp, message.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable

class ErrorLogCreator : Parcelable.Creator<ErrorLog> {
    /**
     * Only message may be null; a null operation throws at !!.
     */
    override fun createFromParcel(parcel: Parcel) = ErrorLog(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString())

    override fun newArray(size: Int) = arrayOfNulls<ErrorLog>(size)
}
