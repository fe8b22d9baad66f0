/*
 * Rebuilds UserInfo from a Parcel in write order: id, userId, name, email. The name and email may
 * come back null.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable

class UserInfoCreator : Parcelable.Creator<UserInfo> {

    override fun createFromParcel(parcel: Parcel): UserInfo {
        return UserInfo(
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<UserInfo?> {
        return arrayOfNulls(size)
    }
}
