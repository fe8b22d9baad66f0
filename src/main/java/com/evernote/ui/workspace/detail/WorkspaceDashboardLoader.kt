package com.evernote.ui.workspace.detail

import android.net.Uri
import com.evernote.client.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the shared dashboard web view current: a load shows its page again with fresh data.
 */
class WorkspaceDashboardLoader {

    /** The dashboard page of the workspace, under the account's dashboard address; null without one. */
    fun dashboardUrl(account: Account, workspaceGuid: String): String? {
        val base = account.info().getWorkspaceDashboardUrl() ?: return null
        return Uri.parse(base).buildUpon().appendPath(workspaceGuid).build().toString()
    }

    fun load(webView: WorkspaceDashboardWebView, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            if (webView.url != null) {
                webView.reload()
            }
        }
    }
}
