package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.model.enums.MapType

/**
 * Stores the map an attribute key belongs to as its integer value (the map_type column).
 */
class MapDataConverters {

    @TypeConverter
    fun fromMapType(type: MapType?): Int? = type?.value

    @TypeConverter
    fun toMapType(value: Int?): MapType? = value?.let { MapType.fromValue(it) }
}
