/*
 * Rebuilds UserProfile from a Parcel in the same order writeToParcel used. It reads a flag before
 * each timestamp and loads the Uri with UserProfile's class loader.
 */
package com.evernote.android.room.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class UserProfileCreator : Parcelable.Creator<UserProfile> {

    override fun createFromParcel(parcel: Parcel): UserProfile {
        return UserProfile(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readParcelable<Uri>(UserProfile::class.java.classLoader),
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<UserProfile?> {
        return arrayOfNulls(size)
    }
}
