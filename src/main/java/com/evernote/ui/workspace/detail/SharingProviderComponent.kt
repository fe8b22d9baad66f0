package com.evernote.ui.workspace.detail

/**
 * The workspace dashboard: whether the device is online, and the page to show or why there is none.
 */
data class SharingProviderComponent(
    val workspaceGuid: String,
    val isOnline: Boolean = true,
    val url: String? = null,
    val error: Throwable? = null
)
