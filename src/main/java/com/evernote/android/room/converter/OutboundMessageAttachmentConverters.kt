package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.edam.messagestore.MessageAttachmentType

/**
 * Stores a message attachment's type as its integer value (the type column of message_attachments
 * and outbound_message_attachments).
 */
class OutboundMessageAttachmentConverters {

    @TypeConverter
    fun fromAttachmentType(type: MessageAttachmentType?): Int? = type?.value

    @TypeConverter
    fun toAttachmentType(value: Int?): MessageAttachmentType? = value?.let { MessageAttachmentType.findByValue(it) }
}
