/*
 * Defines a Room row for notes in the "linked_notes" table and lets the same row cross an Android
 * Parcel. Rows are keyed by the pair (guid, linked_notebook_guid), and several composite indices
 * are declared on the table. The converter classes LinkedNoteStringConverters and
 * LinkedNoteEnumConverters are registered for this entity's fields. writeToParcel emits every
 * field in declaration order, and CREATOR reads them back in that same order. Nullable Longs and
 * embedded objects get an int presence flag, nullable Strings rely on writeString's own null
 * handling, the enum travels by name, and NoteRestrictions travels as a Serializable.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import com.evernote.android.room.converter.LinkedNoteEnumConverters
import com.evernote.android.room.converter.LinkedNoteStringConverters
import com.evernote.android.room.model.enums.TitleQuality
import com.evernote.android.room.embedded.Address
import com.evernote.android.room.embedded.Geolocation
import com.evernote.android.room.embedded.NoteReminder
import com.evernote.android.room.embedded.NoteSource
import com.evernote.edam.type.NoteRestrictions

/**
 * Because the primary key is composite, the same guid may occur once per linked notebook. The
 * created and updated indices start with is_active and note_restrictions. That lets queries
 * filtering on those two columns and ordering by a timestamp use a single index.
 */
@Entity(
    tableName = "linked_notes",
    primaryKeys = ["guid", "linked_notebook_guid"],
    indices = [
        Index(
            name = "index_linked_notes_notebook_guid",
            value = ["linked_notebook_guid"]
        ),
        Index(
            name = "index_linked_notes_created",
            value = ["is_active", "note_restrictions", "created"]
        ),
        Index(
            name = "index_linked_notes_updated",
            value = ["is_active", "note_restrictions", "updated"]
        ),
        Index(
            name = "index_linked_notes_title",
            value = ["is_active", "string_group", "string_group", "title_num_val", "title"]
        ),
        Index(
            name = "index_linked_notes_title_notebook_guid",
            value = ["notebook_guid", "is_active", "string_group", "string_group", "title_num_val", "title"]
        ),
        Index(
            name = "index_linked_notes_content_class",
            value = ["content_class"]
        )
    ]
)
/**
 * Converters registered at class level apply to every field of this entity. Room uses them
 * wherever a field type needs conversion to a column value.
 */
@TypeConverters(LinkedNoteStringConverters::class, LinkedNoteEnumConverters::class)
data class LinkedNote(

    val guid: String,

    @ColumnInfo(name = "notebook_guid")
    val notebookGuid: String,

    val title: String,

    @ColumnInfo(name = "content_length")
    val contentLength: Int,

    @ColumnInfo(name = "content_hash")
    val contentHash: String,

    @ColumnInfo(name = "created")
    val createdTimestamp: Long,

    @ColumnInfo(name = "updated")
    val updatedTimestamp: Long,

    @ColumnInfo(name = "deleted")
    val deletedTimestamp: Long,

    @ColumnInfo(name = "is_active")
    val isActive: Boolean,

    val usn: Int,

    @ColumnInfo(name = "cached")
    val isCached: Boolean,

    @ColumnInfo(name = "dirty")
    val isDirty: Boolean,

    @Embedded
    val address: Address?,

    @ColumnInfo(name = "subject_date")
    val subjectTimestamp: Long?,

    @Embedded
    val geolocation: Geolocation?,

    val author: String?,

    @Embedded
    val source: NoteSource?,

    @Embedded
    val reminder: NoteReminder?,

    @ColumnInfo(name = "place_name")
    val placeName: String?,

    @ColumnInfo(name = "content_class")
    val contentClass: String?,

    @ColumnInfo(name = "note_share_date")
    val noteShareTimestamp: Long?,

    @ColumnInfo(name = "note_share_key")
    val noteShareKey: String?,

    @ColumnInfo(name = "linked_notebook_guid")
    val linkedNotebookGuid: String,

    @ColumnInfo(name = "creator_id")
    val creatorId: Int,

    @ColumnInfo(name = "last_editor_id")
    val lastEditorId: Int,

    @ColumnInfo(name = "conflict_guid")
    val conflictNoteGuid: String?,

    @ColumnInfo(name = "state_mask")
    val noteStateMask: Int,

    val titleQuality: TitleQuality,

    @ColumnInfo(name = "note_restrictions")
    val noteRestrictions: NoteRestrictions,

    @ColumnInfo(name = "last_viewed")
    val lastViewedDate: Long,

    @ColumnInfo(name = "string_group")
    val stringGroup: String?,

    @ColumnInfo(name = "title_num_val")
    val titleNumVal: String,

    @ColumnInfo(name = "was_moved")
    val wasMoved: Boolean

) : Parcelable {

    override fun describeContents(): Int = 0

    // Any change to the fields must change this method and createFromParcel in step. Otherwise
    // every value after the first mismatch is read from the wrong position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Non-null Strings are written without a flag. The reader asserts them with !!, so a null
        // here would surface as a NullPointerException on the reading side.
        parcel.writeString(guid)
        parcel.writeString(notebookGuid)
        parcel.writeString(title)
        parcel.writeInt(contentLength)
        parcel.writeString(contentHash)
        parcel.writeLong(createdTimestamp)
        parcel.writeLong(updatedTimestamp)
        parcel.writeLong(deletedTimestamp)
        // Booleans are stored as 1 or 0. The reader maps any nonzero int to true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(usn)
        parcel.writeInt(if (isCached) 1 else 0)
        parcel.writeInt(if (isDirty) 1 else 0)

        // For embedded objects, the presence flag comes first. The object's own writeToParcel then
        // writes its fields, and its CREATOR reads them back.
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        }

        // A flag is needed because writeLong cannot represent null. For example, subjectTimestamp
        // = 1000 writes int 1 and then long 1000, while null writes only int 0.
        if (subjectTimestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(subjectTimestamp)
        }

        if (geolocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geolocation.writeToParcel(parcel, 0)
        }

        // Unlike the Long fields, nullable Strings need no separate flag because writeString and
        // readString carry null themselves.
        parcel.writeString(author)

        if (source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            source.writeToParcel(parcel, 0)
        }

        if (reminder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reminder.writeToParcel(parcel, 0)
        }

        parcel.writeString(placeName)
        parcel.writeString(contentClass)

        if (noteShareTimestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(noteShareTimestamp)
        }

        parcel.writeString(noteShareKey)
        parcel.writeString(linkedNotebookGuid)
        parcel.writeInt(creatorId)
        parcel.writeInt(lastEditorId)
        parcel.writeString(conflictNoteGuid)
        parcel.writeInt(noteStateMask)
        // The enum is written by constant name and rebuilt with TitleQuality.valueOf. If the
        // reader's enum lacks that name, valueOf throws IllegalArgumentException.
        parcel.writeString(titleQuality.name)
        // This relies on NoteRestrictions being Serializable. The reader casts the result of
        // readSerializable back, and a null or different type would fail that cast.
        parcel.writeSerializable(noteRestrictions)
        parcel.writeLong(lastViewedDate)
        parcel.writeString(stringGroup)
        parcel.writeString(titleNumVal)
        // wasMoved is the last value written, matching the last value read in createFromParcel.
        parcel.writeInt(if (wasMoved) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LinkedNote> {

            override fun createFromParcel(parcel: Parcel): LinkedNote {
                // Named arguments document the mapping, but Kotlin evaluates them in the order
                // written here. That order, not the constructor order, decides which parcel value
                // lands in which field.
                return LinkedNote(
                    guid = parcel.readString()!!,
                    notebookGuid = parcel.readString()!!,
                    title = parcel.readString()!!,
                    contentLength = parcel.readInt(),
                    contentHash = parcel.readString()!!,
                    createdTimestamp = parcel.readLong(),
                    updatedTimestamp = parcel.readLong(),
                    deletedTimestamp = parcel.readLong(),
                    isActive = parcel.readInt() != 0,
                    usn = parcel.readInt(),
                    isCached = parcel.readInt() != 0,
                    isDirty = parcel.readInt() != 0,

                    address = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Reached only when the flag was nonzero. It consumes exactly what
                        // address.writeToParcel produced, leaving the parcel positioned at the
                        // subjectTimestamp flag.
                        Address.CREATOR.createFromParcel(parcel)
                    },

                    subjectTimestamp = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // After a flag of 0, nothing else is read. The next readInt is the
                        // geolocation flag.
                        parcel.readLong()
                    },

                    geolocation = if (parcel.readInt() == 0) {
                        null
                    } else {
                        Geolocation.CREATOR.createFromParcel(parcel)
                    },

                    author = parcel.readString(),

                    source = if (parcel.readInt() == 0) {
                        null
                    } else {
                        NoteSource.CREATOR.createFromParcel(parcel)
                    },

                    reminder = if (parcel.readInt() == 0) {
                        null
                    } else {
                        NoteReminder.CREATOR.createFromParcel(parcel)
                    },

                    placeName = parcel.readString(),
                    contentClass = parcel.readString(),

                    noteShareTimestamp = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },

                    noteShareKey = parcel.readString(),
                    linkedNotebookGuid = parcel.readString()!!,
                    creatorId = parcel.readInt(),
                    lastEditorId = parcel.readInt(),
                    conflictNoteGuid = parcel.readString(),
                    noteStateMask = parcel.readInt(),
                    titleQuality = TitleQuality.valueOf(parcel.readString()!!),
                    noteRestrictions = parcel.readSerializable() as NoteRestrictions,
                    lastViewedDate = parcel.readLong(),
                    stringGroup = parcel.readString(),
                    titleNumVal = parcel.readString()!!,
                    wasMoved = parcel.readInt() != 0
                )
            }

            // Allocates an array of null slots of the requested size for the Parcelable framework.
            override fun newArray(size: Int): Array<LinkedNote?> = arrayOfNulls(size)
        }
    }
}
