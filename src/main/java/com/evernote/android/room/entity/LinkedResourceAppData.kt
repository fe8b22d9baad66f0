/*
 * Stores one app-data key/value string pair for a resource in a linked notebook, both as a Room
 * row and as a Parcel of four strings written and read in the same order.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * There is one row per guid, key and linked notebook; only value may be null.
 */
@Entity(
    tableName = "linked_resource_app_data",
    primaryKeys = ["guid", "key", "linked_notebook_guid"]
)
data class LinkedResourceAppData(
    private val guid: String,
    @ColumnInfo(name = "linked_notebook_guid")
    private val linkedNotebookGuid: String,
    private val key: String,
    private val value: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedResourceAppData> = AppDataCreator()
    }

    class AppDataCreator : Parcelable.Creator<LinkedResourceAppData> {
        /**
         * The order here must match writeToParcel: guid, linkedNotebookGuid, key, value. The !!
         * reads throw if any key field was parcelled as null.
         */
        override fun createFromParcel(source: Parcel) = LinkedResourceAppData(
            guid = source.readString()!!,
            linkedNotebookGuid = source.readString()!!,
            key = source.readString()!!,
            value = source.readString()
        )

        override fun newArray(size: Int): Array<LinkedResourceAppData?> =
            Array(size) { null }
    }

    /**
     * Always 0.
     */
    override fun describeContents() = 0

    /**
     * Writes the value to the parcel, restores it in [CREATOR].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(linkedNotebookGuid)
        dest.writeString(key)
        dest.writeString(value)
    }
}
