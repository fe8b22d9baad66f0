package com.evernote.ui.workspace.list

/**
 * A search of the workspaces list: the typed query, a filter, and whether it follows a finished
 * sync.
 */
data class SearchRequest(val query: String, val filter: String, val afterSync: Boolean)
