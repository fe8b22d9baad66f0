/*
 * Holds an optional latitude, longitude and altitude and parcels each one as an int presence flag
 * followed by the double only when the flag is 1.
 */
package com.evernote.android.room.embedded

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Ignore

/**
 * Represents a physical location.
 */
data class Geolocation(
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?
) : Parcelable {

    @Ignore constructor() : this(null, null, null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, latitude 1.5, longitude null and altitude 2.0 write 1, 1.5, 0, 1, 2.0.
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0)
        }
        if (altitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(altitude)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Geolocation> = object : Parcelable.Creator<Geolocation> {

            override fun newArray(size: Int): Array<Geolocation?> = arrayOfNulls(size)

            // Each takeIf reads a flag first; when it is 0, takeIf returns null and readDouble is
            // skipped, so the next flag is read from the correct position.
            override fun createFromParcel(source: Parcel): Geolocation = Geolocation(
                source.takeIf { it.readInt() != 0 }?.readDouble(),
                source.takeIf { it.readInt() != 0 }?.readDouble(),
                source.takeIf { it.readInt() != 0 }?.readDouble()
            )
        }
    }
}
