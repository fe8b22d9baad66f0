/*
 * Rebuilds StringGroupingLookup from a Parcel in the order writeToParcel wrote it, start character
 * first.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable

class StringGroupingLookupCreator : Parcelable.Creator<StringGroupingLookup> {

    override fun createFromParcel(parcel: Parcel): StringGroupingLookup {
        // The !! throws if the first string read is null, because the key field is non-null.
        return StringGroupingLookup(parcel.readString()!!, parcel.readString())
    }

    override fun newArray(size: Int): Array<StringGroupingLookup?> {
        return arrayOfNulls(size)
    }
}
