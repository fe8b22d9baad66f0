/*
 * Rebuilds a SavedSearchScope from the three ints writeToParcel writes, in the same order.
 */
package com.evernote.android.room.embedded

import android.os.Parcel
import android.os.Parcelable

class SavedSearchScopeCreator : Parcelable.Creator<SavedSearchScope> {
    /**
     * A nonzero int reads as true, mirroring the 1/0 that writeToParcel writes.
     */
    override fun createFromParcel(parcel: Parcel) = SavedSearchScope(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0)
    override fun newArray(size: Int) = arrayOfNulls<SavedSearchScope>(size)
}
