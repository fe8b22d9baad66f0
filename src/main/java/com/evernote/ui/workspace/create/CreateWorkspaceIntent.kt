/*
 * The user actions the create-workspace presenter handles: title and description edits, the
 * directory toggle, and the create tap.
 */
package com.evernote.ui.workspace.create

/**
 * A user action on the create-workspace screen.
 */
sealed class CreateWorkspaceIntent {
    data class TitleChanged(val title: String) : CreateWorkspaceIntent()
    data class DescriptionChanged(val description: String) : CreateWorkspaceIntent()
    data class AddToSpaceDirectoryChanged(val added: Boolean) : CreateWorkspaceIntent()
    object CreateWorkspace : CreateWorkspaceIntent()
}
