/*
 * Links a note to a tag inside a linked notebook, stored as a Room row in linked_note_tag and
 * passed between components as a Parcel whose three strings are written and read in the same
 * order.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The key includes the linked notebook. The two indexes serve lookups from either side: the tags
 * of a note, and the notes of a tag.
 */
@Entity(
    tableName = "linked_note_tag",
    primaryKeys = ["linked_notebook_guid", "note_guid", "tag_guid"],
    indices = [
        Index(name = "index_linked_note_tag", value = ["note_guid", "tag_guid"]),
        Index(name = "index_linked_tag_note", value = ["tag_guid", "note_guid"])
    ]
)
data class LinkedNoteTag(
    @ColumnInfo(name = "note_guid")
    private val noteGuid: String,
    @ColumnInfo(name = "tag_guid")
    private val tagGuid: String,
    @ColumnInfo(name = "linked_notebook_guid")
    private val linkedNotebookGuid: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedNoteTag> = NoteTagCreator()
    }

    class NoteTagCreator : Parcelable.Creator<LinkedNoteTag> {
        override fun createFromParcel(source: Parcel) = LinkedNoteTag(
            noteGuid = source.readString()!!,
            tagGuid = source.readString()!!,
            linkedNotebookGuid = source.readString()!!
        )

        override fun newArray(size: Int): Array<LinkedNoteTag?> =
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
        dest.writeString(noteGuid)
        dest.writeString(tagGuid)
        dest.writeString(linkedNotebookGuid)
    }
}
