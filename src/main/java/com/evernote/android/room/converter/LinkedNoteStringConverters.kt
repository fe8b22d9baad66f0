package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.edam.type.NoteRestrictions
import com.evernote.shared.util.RestrictionsUtil

/**
 * Stores a note's restrictions as the int of restriction flags (the notes and linked_notes
 * note_restrictions column, 0 when nothing is restricted).
 */
class LinkedNoteStringConverters {

    @TypeConverter
    fun fromNoteRestrictions(restrictions: NoteRestrictions?): Int? = restrictions?.let { RestrictionsUtil.noteToFlags(it) }

    @TypeConverter
    fun toNoteRestrictions(value: Int?): NoteRestrictions? = value?.let { RestrictionsUtil.noteFromFlags(it) }
}
