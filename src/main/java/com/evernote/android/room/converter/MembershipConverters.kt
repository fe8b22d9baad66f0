package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.model.recipient.RecipientType

/**
 * Stores a membership's recipient type as its integer value (the workspaces_membership
 * recipient_type column).
 */
class MembershipConverters {

    @TypeConverter
    fun fromRecipientType(type: RecipientType?): Int? = type?.value

    @TypeConverter
    fun toRecipientType(value: Int?): RecipientType? = value?.let { RecipientType.fromValue(it) }
}
