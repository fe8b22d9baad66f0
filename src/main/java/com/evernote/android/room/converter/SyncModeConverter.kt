package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.entity.types.SyncMode

/**
 * Stores a remote notebook's sync mode as its integer value (the sync_mode column).
 */
class SyncModeConverter {

    @TypeConverter
    fun fromSyncMode(mode: SyncMode?): Int? = mode?.value

    @TypeConverter
    fun toSyncMode(value: Int?): SyncMode? = value?.let { SyncMode.fromValue(it) }
}
