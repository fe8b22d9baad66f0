package com.evernote.database.dao

/**
 * A workspace with what its screens show of it: members, type, the user's privilege and contents.
 */
class WorkspaceDataObject(
    val workspace: Workspace,
    val memberCount: Int = 0,
    val type: Int = 0,
    val privilege: Int = 0,
    val isSelected: Boolean = false,
    val isActive: Boolean = true,
    val items: List<WorkspaceItem> = emptyList()
) {
    data class Workspace(val guid: String, val name: String)
}
