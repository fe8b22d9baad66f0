/*
 * Maps each StickerType sticker to an optional tag guid and notebook guid in smart_tags_table. It
 * also keeps flags for whether the tag is linked, whether the notebook is linked and whether the
 * notebook is a business notebook. sticker_id is the only key column, so each sticker has at most
 * one row. SmartTagConverters stores the sticker column, while the parcel carries the sticker as
 * its constant name followed by the two strings and three int-encoded flags.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evernote.android.room.converters.SmartTagConverters
import com.evernote.android.pagecam.PageCamSmartTag as StickerType

@Entity(tableName = "smart_tags_table",
        primaryKeys = ["sticker_id"])
@TypeConverters(SmartTagConverters::class)
data class SmartTag(
        @ColumnInfo(name = "sticker_id")
        private val stickerId: StickerType,
        @ColumnInfo(name = "tag_guid")
        private val tagGuid: String?,
        @ColumnInfo(name = "notebook_guid")
        private val notebookGuid: String?,
        @ColumnInfo(name = "tag_linked")
        private val isLinkedTag: Boolean,
        @ColumnInfo(name = "notebook_linked")
        private val isLinkedNotebook: Boolean,
        @ColumnInfo(name = "notebook_business")
        private val isBusinessNotebook: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Written by constant name, so reading needs the same constant to still exist in
        // StickerType, or valueOf throws.
        writeString(stickerId.name)
        writeString(tagGuid)
        writeString(notebookGuid)
        // Each Boolean becomes 1 or 0, in the order tag linked, notebook linked, notebook
        // business. The creator reads them back in that same order with != 0.
        writeInt(if (isLinkedTag) 1 else 0)
        writeInt(if (isLinkedNotebook) 1 else 0)
        writeInt(if (isBusinessNotebook) 1 else 0)
    }

    class SmartTagCreator : Parcelable.Creator<SmartTag> {
        override fun createFromParcel(source: Parcel) = SmartTag(
                StickerType.valueOf(source.readString()),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0)

        override fun newArray(size: Int): Array<SmartTag?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartTag> = SmartTagCreator()
    }
}
