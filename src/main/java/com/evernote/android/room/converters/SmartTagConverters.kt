package com.evernote.android.room.converters

import androidx.room.TypeConverter
import com.evernote.android.pagecam.PageCamSmartTag

/**
 * Stores a smart sticker as its value, the sticker_id column of smart_tags_table (the value
 * EvernoteProviderUtils.insertSmartTagEntries writes there).
 */
class SmartTagConverters {

    @TypeConverter
    fun fromSticker(sticker: PageCamSmartTag?): Int? = sticker?.value

    @TypeConverter
    fun toSticker(value: Int?): PageCamSmartTag? = value?.let { PageCamSmartTag.fromInt(it) }
}
