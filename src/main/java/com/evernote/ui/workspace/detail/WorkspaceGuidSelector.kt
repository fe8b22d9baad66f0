package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

/**
 * Ignores the reload event and passes on the workspace guid.
 */
object WorkspaceGuidSelector : BiFunction<ThreadItem.Reload, String, String> {
    override fun apply(selection: ThreadItem.Reload, workspaceGuid: String): String =
        workspaceGuid
}
