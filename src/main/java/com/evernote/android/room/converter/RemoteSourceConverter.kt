package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.types.remote.RemoteSource

/**
 * Stores a remote notebook's source as its integer value (the remote_source column).
 */
class RemoteSourceConverter {

    @TypeConverter
    fun fromRemoteSource(source: RemoteSource?): Int? = source?.value

    @TypeConverter
    fun toRemoteSource(value: Int?): RemoteSource? =
            value?.let { stored -> RemoteSource.values().firstOrNull { it.value == stored } }
}
