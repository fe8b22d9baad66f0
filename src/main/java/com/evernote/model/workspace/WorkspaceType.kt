package com.evernote.model.workspace

/**
 * Who can find and join a workspace, as stored in the workspace_type column.
 */
enum class WorkspaceType(val value: Int) {
    INVITE_ONLY(1),
    DISCOVERABLE(2),
    OPEN(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): WorkspaceType = values().firstOrNull { it.value == value } ?: INVITE_ONLY
    }
}
