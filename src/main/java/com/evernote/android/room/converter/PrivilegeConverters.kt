package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.model.workspace.Privilege

/**
 * Stores a membership's privilege as its integer value (the workspaces_membership privilege column).
 */
class PrivilegeConverters {

    @TypeConverter
    fun fromPrivilege(privilege: Privilege?): Int? = privilege?.value

    @TypeConverter
    fun toPrivilege(value: Int?): Privilege? = value?.let { Privilege.fromValue(it) }
}
