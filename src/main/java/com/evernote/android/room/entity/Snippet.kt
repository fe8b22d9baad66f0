/*
 * Holds snippet data for one note in snippets_table, keyed by note guid, so at most one row exists
 * per note. The row holds a usn, a mime type, a resource count, whether several mime types occur,
 * the snippet text, a resource guid and an optional bit mask. The row is also Parcelable. All
 * fields travel in declaration order, with booleans as 0 or 1. Because the bit mask is nullable,
 * it adds an extra int ahead of its value.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "snippets_table")
data class Snippet(
        @PrimaryKey
        @ColumnInfo(name = "note_guid")
        private val noteGuid: String,
        private val usn: Int,
        @ColumnInfo(name = "mime_type")
        private val mimeType: String?,
        @ColumnInfo(name = "res_count")
        private val resourceCount: Int,
        @ColumnInfo(name = "has_multiple_mime_types")
        private val hasMultipleMimeTypes: Boolean,
        @ColumnInfo(name = "snippet")
        private val content: String?,
        @ColumnInfo(name = "res_guid")
        private val resourceGuid: String?,
        @ColumnInfo(name = "bit_mask")
        private val bitmask: Int?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(noteGuid)
        writeInt(usn)
        writeString(mimeType)
        writeInt(resourceCount)
        writeInt(if (hasMultipleMimeTypes) 1 else 0)
        writeString(content)
        writeString(resourceGuid)
        // presence marker, followed by the value when present
        if (bitmask != null) {
            writeInt(1)
            writeInt(bitmask)
        } else
            writeInt(0)
    }

    class SnippetCreator : Parcelable.Creator<Snippet> {
        /**
         * Reads in the order writeToParcel writes. noteGuid is the only string that must be
         * non-null.
         */
        override fun createFromParcel(source: Parcel) = Snippet(
                source.readString()!!,
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null)

        override fun newArray(size: Int): Array<Snippet?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Snippet> = SnippetCreator()
    }
}
