package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.api.type.QueryFormat

/**
 * Stores a saved search's query format as its integer value (the saved_searches format column).
 */
class SavedSearchConverter {

    @TypeConverter
    fun fromQueryFormat(format: QueryFormat?): Int? = format?.value

    @TypeConverter
    fun toQueryFormat(value: Int?): QueryFormat? = value?.let { QueryFormat.findByValue(it) }
}
