package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.shared.util.RestrictionsUtil

/**
 * Stores a notebook's restrictions as the int of restriction flags (the permissions and
 * notebook_restrictions columns).
 */
class NotebookRestrictionsConverter {

    @TypeConverter
    fun fromRestrictions(restrictions: NotebookRestrictions?): Int? = restrictions?.let { RestrictionsUtil.toExtra(it) }

    @TypeConverter
    fun toRestrictions(value: Int?): NotebookRestrictions? = value?.let { RestrictionsUtil.fromFlags(it) }
}
