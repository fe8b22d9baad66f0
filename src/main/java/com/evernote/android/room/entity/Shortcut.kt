/*
 * Persists one shortcut in the shortcuts table: its position, its ShortcutType and an optional
 * identifier and notebook guid. It also parcels that row. ShortcutConverters handles the type
 * column, while the parcel carries the type as its constant name. writeToParcel and
 * ShortcutCreator must therefore keep the same five-field order.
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

@Entity(tableName = "shortcuts")
@TypeConverters(ShortcutConverters::class)
data class Shortcut(
        @PrimaryKey(autoGenerate = true)
        private val id: Int,
        private val identifier: String?,
        @ColumnInfo(name = "shortcut_order")
        private val order: Int,
        @ColumnInfo(name = "shortcut_type")
        private val type: ShortcutType,
        @ColumnInfo(name = "notebook_guid")
        private val notebookGuid: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(identifier)
        writeInt(order)
        // Because the type is stored by name, the creator's valueOf must find a constant with that
        // exact name when reading.
        writeString(type.name)
        writeString(notebookGuid)
    }

    class ShortcutCreator : Parcelable.Creator<Shortcut> {
        /**
         * identifier and notebookGuid are nullable, so their reads pass through unchanged. The
         * type string must name a ShortcutType constant, or valueOf throws.
         */
        override fun createFromParcel(source: Parcel) = Shortcut(
                source.readInt(),
                source.readString(),
                source.readInt(),
                ShortcutType.valueOf(source.readString()),
                source.readString())

        override fun newArray(size: Int): Array<Shortcut?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shortcut> = ShortcutCreator()
    }
}
