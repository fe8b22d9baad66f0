package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.api.type.ContactType

/**
 * Stores a contact type column by its constant name.
 */
class ContactConverter {

    @TypeConverter
    fun fromContactType(type: ContactType?): String? = type?.name

    @TypeConverter
    fun toContactType(value: String?): ContactType? = value?.let { ContactType.valueOf(it) }
}
