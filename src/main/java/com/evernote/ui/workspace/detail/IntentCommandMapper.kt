/*
 * Wraps an Android Intent in a LaunchIntent action so it can travel through the same action
 * stream.
 */
package com.evernote.ui.workspace.detail

import android.content.Intent
import io.reactivex.functions.Function

object IntentCommandMapper : Function<Intent, WorkspaceViewState.WorkspaceAction> {
    override fun apply(intent: Intent): WorkspaceViewState.WorkspaceAction =
        WorkspaceViewState.WorkspaceAction.LaunchIntent(intent)
}
