package com.evernote.android.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room row for table "tags_table", as Migration126To127 creates it.
 */
@Entity(tableName = "tags_table")
data class Tag(
    @PrimaryKey val guid: String,
    @ColumnInfo(name = "parent_guid", defaultValue = "NULL") val parentGuid: String?,
    val name: String,
    @ColumnInfo(defaultValue = "0") val usn: Int,
    @ColumnInfo(name = "dirty", defaultValue = "0") val isDirty: Boolean
)
