/*
 * The user's actions on the manage-space screen; the presenter's onIntent turns each one into a
 * state change, a save or the leave dialog.
 */
package com.evernote.ui.workspace.manage

/**
 * What the user does on the manage-space screen.
 */
sealed class FileSharingAppAdapter {
    object SaveClicked : FileSharingAppAdapter()
    object LeaveSpaceClicked : FileSharingAppAdapter()
    data class TitleChanged(val title: String) : FileSharingAppAdapter()
    data class DescriptionChanged(val description: String) : FileSharingAppAdapter()
    data class AddToSpaceDirectoryChanged(val added: Boolean) : FileSharingAppAdapter()
}
