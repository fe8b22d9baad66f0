package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.thrift.type.NotePrivilegeLevel

/**
 * Stores a shared note's privilege as its integer value (the shared_notes privilege column).
 */
class SharedNoteConverters {

    @TypeConverter
    fun fromPrivilege(privilege: NotePrivilegeLevel?): Int? = privilege?.value

    @TypeConverter
    fun toPrivilege(value: Int?): NotePrivilegeLevel? = value?.let { NotePrivilegeLevel.findByValue(it) }
}
