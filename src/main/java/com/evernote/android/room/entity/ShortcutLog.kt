/*
 * Describes one entry of shortcuts_log: a ShortcutType, an optional identifier and linked notebook
 * guid, and whether the entry caused a local modification. It also parcels that entry. Ids are
 * generated, so nothing in the key stops several entries with the same type and identifier from
 * coexisting.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converters.ShortcutConverters
import com.evernote.android.room.types.ShortcutType

@Entity(tableName = "shortcuts_log")
@TypeConverters(ShortcutConverters::class)
data class ShortcutLog(
        @PrimaryKey(autoGenerate = true)
        private val id: Int,
        @ColumnInfo(name = "shortcut_type")
        private val type: ShortcutType,
        private val identifier: String?,
        @ColumnInfo(name = "linked_notebook_guid")
        private val linkedNotebookGuid: String?,
        @ColumnInfo(name = "caused_local_modification")
        private val didCauseLocalModification: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        // The order here differs from Shortcut, because type comes before identifier. Each creator
        // therefore reads only its own class's parcels.
        writeString(type.name)
        writeString(identifier)
        writeString(linkedNotebookGuid)
        // The flag travels as an int, 1 for true and 0 for false. The creator turns any non-zero
        // value back into true.
        writeInt(if (didCauseLocalModification) 1 else 0)
    }

    class ShortcutLogCreator : Parcelable.Creator<ShortcutLog> {
        /**
         * Reads in exactly the order writeToParcel writes: id, type name, identifier, linked
         * notebook guid, flag.
         */
        override fun createFromParcel(source: Parcel) = ShortcutLog(
                source.readInt(),
                ShortcutType.valueOf(source.readString()),
                source.readString(),
                source.readString(),
                source.readInt() != 0)

        override fun newArray(size: Int): Array<ShortcutLog?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortcutLog> = ShortcutLogCreator()
    }
}
