package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.types.search.SearchType

/**
 * Stores a search definition's type as its integer value (the search_definitions type column).
 */
class SearchDefinitionConverter {

    @TypeConverter
    fun fromSearchType(type: SearchType?): Int? = type?.value

    @TypeConverter
    fun toSearchType(value: Int?): SearchType? = value?.let { SearchType.fromValue(it) }
}
