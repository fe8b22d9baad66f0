package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.model.workspace.WorkspaceType

/**
 * Stores a workspace's type as its integer value (the workspace_type column).
 */
class NotebookRestrictionsConverters {

    @TypeConverter
    fun fromWorkspaceType(type: WorkspaceType?): Int? = type?.value

    @TypeConverter
    fun toWorkspaceType(value: Int?): WorkspaceType? = value?.let { WorkspaceType.fromValue(it) }
}
