package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.types.failure.ThreadContactFailType

/**
 * Stores an outbound thread contact's fail type as its integer value (the outbound_thread_contacts
 * fail_type column).
 */
class OutboundThreadContactConverters {

    @TypeConverter
    fun fromFailType(failType: ThreadContactFailType?): Int? = failType?.value

    @TypeConverter
    fun toFailType(value: Int?): ThreadContactFailType? =
            value?.let { stored -> ThreadContactFailType.values().firstOrNull { it.value == stored } }
}
