/*
 * Links notes to tags through a join table in which each row pairs one note guid with one tag
 * guid.
 */
package com.evernote.android.room.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import kotlinx.parcelize.Parcelize

/**
 * The primary key forbids repeating a pair, and the reversed tag_guid-first index serves lookups
 * that start from a tag.
 */
@Parcelize
@Entity(
    tableName = "note_tag",
    primaryKeys = ["note_guid", "tag_guid"],
    indices = [
        Index(value = ["note_guid", "tag_guid"], name = "index_note_tag"),
        Index(value = ["tag_guid", "note_guid"], name = "index_tag_note")
    ]
)
data class NoteTag(
    @ColumnInfo(name = "note_guid") val noteGuid: String,
    @ColumnInfo(name = "tag_guid") val tagGuid: String
) : Parcelable
