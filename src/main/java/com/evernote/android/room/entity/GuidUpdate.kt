package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Database object that corresponding to the [guid_updates] table
 *
 * @property newGuid New GUID to override the old GUID with
 * @property oldGuid Old GUID
 */
@Entity(tableName = "guid_updates")
data class GuidUpdate(
        @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) private val id: Int,
        private val usn: Int,
        @ColumnInfo(name = "new_guid") private val newGuid: String,
        @ColumnInfo(name = "old_guid") private val oldGuid: String): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The row id goes first, followed by usn, new GUID and old GUID; the creator reads them in
        // that same order.
        dest.writeInt(id)
        dest.writeInt(usn)
        dest.writeString(newGuid)
        dest.writeString(oldGuid)
    }

    companion object {

        @JvmField
        val CREATOR = GuidUpdateCreator()
    }
}
