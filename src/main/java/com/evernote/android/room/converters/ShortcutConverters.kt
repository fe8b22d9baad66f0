package com.evernote.android.room.converters

import androidx.room.TypeConverter
import com.evernote.android.room.types.ShortcutType

/**
 * Stores a shortcut's type as its value ("Note", "Notebook", "Stack", "Tag"), the shortcut_type
 * column of the shortcuts and shortcuts_log tables.
 */
class ShortcutConverters {

    @TypeConverter
    fun fromShortcutType(type: ShortcutType?): String? = type?.value

    @TypeConverter
    fun toShortcutType(value: String?): ShortcutType? = ShortcutType.fromValue(value)
}
