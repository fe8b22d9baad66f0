package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.thrift.messages.ThreadChangeType

/**
 * Stores a message thread change's type as its integer value (the change_type column of
 * message_thread_changes and outbound_message_thread_changes).
 */
class OutboundMessageThreadChangeConverters {

    @TypeConverter
    fun fromChangeType(type: ThreadChangeType?): Int? = type?.value

    @TypeConverter
    fun toChangeType(value: Int?): ThreadChangeType? = value?.let { ThreadChangeType.findByValue(it) }
}
