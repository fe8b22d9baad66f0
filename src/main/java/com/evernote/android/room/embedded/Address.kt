/*
 * Holds a nullable city, state and country and parcels them as three strings in that fixed order.
 */
package com.evernote.android.room.embedded

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Ignore

/**
 * Represents an address made of city, state and country.
 */
data class Address(
    val city: String?,
    val state: String?,
    val country: String?
) : Parcelable {

    @Ignore constructor() : this(null, null, null)

    /**
     * writeString accepts null and readString returns it, so nulls need no flag here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(country)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)

            // The three reads must stay in the same order as the writes above.
            override fun createFromParcel(source: Parcel): Address =
                Address(source.readString(), source.readString(), source.readString())
        }
    }
}
