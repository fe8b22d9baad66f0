package com.evernote.database.dao

/**
 * A row of a workspace's contents: a notebook or a note.
 */
sealed class WorkspaceItem {
    abstract val guid: String
    abstract val title: String?
    /** Time of the last update, or -1 when unknown. */
    abstract val updated: Long
}

data class NotebookWorkspaceItem(
    override val guid: String,
    override val title: String?,
    override val updated: Long,
    val notes: List<NoteWorkspaceItem>
) : WorkspaceItem()

data class NoteWorkspaceItem(
    override val guid: String,
    override val title: String?,
    override val updated: Long
) : WorkspaceItem()
