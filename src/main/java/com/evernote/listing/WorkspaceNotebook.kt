package com.evernote.listing

import com.evernote.model.NotebookModel

/** A notebook inside a business space, with how it is synced and what it restricts. */
class WorkspaceNotebook(
    guid: String?,
    name: String?,
    remoteGuid: String?,
    val isLinked: Boolean,
    val syncMode: Int,
    val restrictions: Int,
    noteCount: Int
) : NotebookModel(guid, remoteGuid, isLinked, name, noteCount, restrictions)
