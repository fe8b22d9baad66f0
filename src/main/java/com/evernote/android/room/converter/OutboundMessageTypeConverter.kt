package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.types.enums.OutboundFailType

/**
 * Stores an outbound message's fail type as its integer value (the outbound_messages fail_type
 * column).
 */
class OutboundMessageTypeConverter {

    @TypeConverter
    fun fromFailType(failType: OutboundFailType?): Int? = failType?.value

    @TypeConverter
    fun toFailType(value: Int?): OutboundFailType? =
            value?.let { stored -> OutboundFailType.values().firstOrNull { it.value == stored } }
}
