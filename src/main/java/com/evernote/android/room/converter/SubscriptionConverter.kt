package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.model.enums.SubscriptionSettings

/**
 * Stores a remote notebook's reminder subscription settings as their integer value (the
 * subscription_settings column).
 */
class SubscriptionConverter {

    @TypeConverter
    fun fromSubscriptionSettings(settings: SubscriptionSettings?): Int? = settings?.value

    @TypeConverter
    fun toSubscriptionSettings(value: Int?): SubscriptionSettings? =
            value?.let { stored -> SubscriptionSettings.values().firstOrNull { it.value == stored } }
}
