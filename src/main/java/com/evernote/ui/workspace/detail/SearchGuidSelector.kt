/*
 * Ignores the dismiss item and returns the workspace guid it was combined with.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.BiFunction

object SearchGuidSelector : BiFunction<ThreadItem.Dismiss, String, String> {
    override fun apply(selection: ThreadItem.Dismiss, workspaceGuid: String): String = workspaceGuid
}
