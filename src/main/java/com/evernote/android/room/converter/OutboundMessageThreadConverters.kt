package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.types.failure.MessageThreadFailType

/**
 * Stores an outbound message thread's fail type as its integer value (the outbound_message_threads
 * fail_type column).
 */
class OutboundMessageThreadConverters {

    @TypeConverter
    fun fromFailType(failType: MessageThreadFailType?): Int? = failType?.value

    @TypeConverter
    fun toFailType(value: Int?): MessageThreadFailType? =
            value?.let { stored -> MessageThreadFailType.values().firstOrNull { it.value == stored } }
}
