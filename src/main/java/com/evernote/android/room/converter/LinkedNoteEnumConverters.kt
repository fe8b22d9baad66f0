package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.model.enums.TitleQuality

/**
 * Stores a note's title quality as its integer value (the notes and linked_notes titleQuality
 * column).
 */
class LinkedNoteEnumConverters {

    @TypeConverter
    fun fromTitleQuality(quality: TitleQuality?): Int? = quality?.value

    @TypeConverter
    fun toTitleQuality(value: Int?): TitleQuality? = value?.let { TitleQuality.fromValue(it) }
}
