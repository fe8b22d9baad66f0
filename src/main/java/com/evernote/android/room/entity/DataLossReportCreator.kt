/*
 * Rebuilds a DataLossReport from a Parcel in writeToParcel's field order: guid, error code name,
 * parameter, prompt flag.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import com.evernote.edam.errors.ErrorCode

class DataLossReportCreator : Parcelable.Creator<DataLossReport> {
    /**
     * A null guid throws at !!; the error code is restored by its name through valueOf.
     */
    override fun createFromParcel(parcel: Parcel) = DataLossReport(
            parcel.readString()!!,
            ErrorCode.valueOf(parcel.readString()),
            parcel.readString(),
            parcel.readInt() != 0)

    override fun newArray(size: Int) = arrayOfNulls<DataLossReport>(size)
}
