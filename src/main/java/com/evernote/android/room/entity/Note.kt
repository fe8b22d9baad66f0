/*
 * Defines the Room row for a note in the notes table, with one column per constructor property.
 * The address, geolocation, source and reminder objects are flattened into columns of the same
 * row. Because it is a Parcelable data class, a loaded row can be passed between Android
 * components as a value.
 */
package com.evernote.android.room.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.LinkedNoteEnumConverters
import com.evernote.android.room.converter.LinkedNoteStringConverters
import com.evernote.android.room.model.enums.TitleQuality
import com.evernote.android.room.embedded.Address
import com.evernote.android.room.embedded.Geolocation
import com.evernote.android.room.embedded.NoteReminder
import com.evernote.android.room.embedded.NoteSource
import com.evernote.edam.type.NoteRestrictions
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel read and write code from the constructor properties, so adding a
 * property also changes the parcel layout. Each composite index serves queries that constrain its
 * leading columns. For example, index_notes_created fits filtering on is_active and
 * note_restrictions and then ordering by created. notebook_guid, content_class and size each get a
 * single-column index.
 */
@Parcelize
@Entity(
    tableName = "notes",
    indices = [
        Index(value = ["notebook_guid"], name = "index_notes_notebook_guid"),
        Index(value = ["content_class"], name = "index_notes_content_class"),
        Index(
            value = ["notebook_guid", "is_active", "note_restrictions", "string_group", "string_group", "title_num_val",
                "title"],
            name = "index_notes_title"
        ),
        Index(value = ["is_active", "note_restrictions", "created"], name = "index_notes_created"),
        Index(value = ["is_active", "note_restrictions", "updated"], name = "index_notes_updated"),
        Index(value = ["size"], name = "index_notes_size")
    ]
)
/**
 * Room must have a converter for each column whose type is not a primitive, a String or an
 * embedded object, such as titleQuality and noteRestrictions; these two converter classes supply
 * them for this entity. For each nullable embedded property, Room yields null when every one of
 * its columns is null in the row.
 */
@TypeConverters(LinkedNoteStringConverters::class, LinkedNoteEnumConverters::class)
data class Note(
    @PrimaryKey val guid: String,
    @ColumnInfo(name = "notebook_guid") val notebookGuid: String,
    val title: String,
    @ColumnInfo(name = "content_length") val contentLength: Int,
    @ColumnInfo(name = "content_hash") val contentHash: String,
    @ColumnInfo(name = "created") val createdTimestamp: Long,
    @ColumnInfo(name = "updated") val updatedTimestamp: Long,
    @ColumnInfo(name = "deleted") val deletedTimestamp: Long,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    val usn: Int,
    @ColumnInfo(name = "cached") val isCached: Boolean,
    @ColumnInfo(name = "dirty") val isDirty: Boolean,
    @Embedded val address: Address?,
    @ColumnInfo(name = "subject_date") val subjectTimestamp: Long?,
    @Embedded val geolocation: Geolocation?,
    val author: String?,
    @Embedded val source: NoteSource?,
    @ColumnInfo(name = "note_share_date") val noteShareTimestamp: Long?,
    @ColumnInfo(name = "note_share_key") val noteShareKey: String?,
    @Embedded val reminder: NoteReminder?,
    @ColumnInfo(name = "place_name") val placeName: String?,
    @ColumnInfo(name = "content_class") val contentClass: String?,
    @ColumnInfo(name = "conflict_guid") val conflictNoteGuid: String?,
    @ColumnInfo(name = "last_editor_id") val lastEditorId: Int,
    @ColumnInfo(name = "state_mask") val noteStateMask: Int,
    val titleQuality: TitleQuality,
    @ColumnInfo(name = "note_restrictions") val noteRestrictions: NoteRestrictions,
    @ColumnInfo(name = "last_viewed") val lastViewedDate: Long,
    val size: Long,
    @ColumnInfo(name = "size_delta") val sizeDelta: Long,
    @ColumnInfo(name = "string_group") val stringGroup: String?,
    @ColumnInfo(name = "title_num_val") val titleNumVal: String,
    @ColumnInfo(name = "unjoined_nb_shard") val unjoinedNotebookShard: String?
) : Parcelable
