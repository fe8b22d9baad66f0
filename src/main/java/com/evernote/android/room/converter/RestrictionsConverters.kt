package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.model.workspace.WorkspaceRestrictions

/**
 * Stores a workspace's restrictions as their bits (the workspace_restrictions column).
 */
class RestrictionsConverters {

    @TypeConverter
    fun fromWorkspaceRestrictions(restrictions: WorkspaceRestrictions?): Int? = restrictions?.bits

    @TypeConverter
    fun toWorkspaceRestrictions(value: Int?): WorkspaceRestrictions? = value?.let { WorkspaceRestrictions(it) }
}
