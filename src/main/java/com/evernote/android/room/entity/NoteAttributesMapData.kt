/*
 * Stores key-value entries attached to a note guid in note_attribs_map_data, each entry tagged
 * with a MapType, as a Parcelable Room row.
 */
package com.evernote.android.room.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evernote.android.room.converter.MapDataConverters
import com.evernote.android.room.model.enums.MapType
import kotlinx.parcelize.Parcelize

/**
 * The composite primary key allows one row per guid and key pair, so a second insert with the same
 * pair conflicts.
 */
@Parcelize
@Entity(tableName = "note_attribs_map_data", primaryKeys = ["guid", "key"])
@TypeConverters(MapDataConverters::class)
data class NoteAttributesMapData(
    val guid: String,
    val key: String,
    val value: String?,
    @ColumnInfo(name = "map_type") val mapType: MapType
) : Parcelable
