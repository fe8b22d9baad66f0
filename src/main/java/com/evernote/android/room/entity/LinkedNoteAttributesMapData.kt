/*
 * Holds one key/value entry of a note's attribute map, scoped to a linked notebook, as a Room row
 * in linked_note_attribs_map_data that can also travel in a Parcel. writeToParcel writes the five
 * fields as strings in a fixed order, and MapDataCreator reads them back in that same order, so
 * the two must change together.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evernote.android.room.converter.MapDataConverters
import com.evernote.android.room.model.enums.MapType

/**
 * The composite key lets the same guid and key appear once per linked notebook; an insert with all
 * three values equal to an existing row collides with it.
 */
@Entity(
    tableName = "linked_note_attribs_map_data",
    primaryKeys = ["guid", "key", "linked_notebook_guid"]
)
@TypeConverters(MapDataConverters::class)
data class LinkedNoteAttributesMapData(
    private val guid: String,
    private val key: String,
    private val value: String?,
    @ColumnInfo(name = "map_type")
    private val mapType: MapType,
    @ColumnInfo(name = "linked_notebook_guid")
    private val linkedNotebookGuid: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedNoteAttributesMapData> = MapDataCreator()
    }

    class MapDataCreator : Parcelable.Creator<LinkedNoteAttributesMapData> {
        /**
         * Non-null fields use !!, so a parcel holding null in one of them throws. mapType is
         * rebuilt from the name that writeToParcel wrote, and an unknown name makes valueOf throw.
         */
        override fun createFromParcel(source: Parcel) = LinkedNoteAttributesMapData(
            guid = source.readString()!!,
            key = source.readString()!!,
            value = source.readString(),
            mapType = MapType.valueOf(source.readString()!!),
            linkedNotebookGuid = source.readString()!!
        )

        override fun newArray(size: Int): Array<LinkedNoteAttributesMapData?> =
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
        dest.writeString(key)
        dest.writeString(value)
        dest.writeString(mapType.name)
        dest.writeString(linkedNotebookGuid)
    }
}
