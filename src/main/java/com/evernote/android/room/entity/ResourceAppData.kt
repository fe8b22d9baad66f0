/*
 * Stores one key and its optional value for a resource guid in the resource_app_data table, and
 * carries the row across parcels as three strings in a fixed order.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

/**
 * The guid and key together form the primary key, so each resource holds at most one row per key.
 */
@Entity(
        tableName = "resource_app_data",
        primaryKeys = ["guid", "key"]
)
data class ResourceAppData(
    val guid: String,
    val key: String,
    val value: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceAppData> = ResourceAppDataCreator()
    }

    /**
     * Reads the strings back in write order; a null guid or key throws.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    class ResourceAppDataCreator : Parcelable.Creator<ResourceAppData> {
        override fun createFromParcel(parcel: Parcel): ResourceAppData = ResourceAppData(parcel)

        override fun newArray(size: Int): Array<ResourceAppData?> = arrayOfNulls(size)
    }
}
