package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.type.sync.SyncErrorType

/**
 * Stores the kind of item a sync error is about as its integer value (the sync_errors type column).
 */
class SyncErrorConverters {

    @TypeConverter
    fun fromSyncErrorType(type: SyncErrorType?): Int? = type?.value

    @TypeConverter
    fun toSyncErrorType(value: Int?): SyncErrorType? = value?.let { SyncErrorType.fromValue(it) }
}
