package com.evernote.ui.workspace.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the shared dashboard web view current: a load shows its page again with fresh data.
 */
class WorkspaceDashboardLoader {

    fun load(webView: WorkspaceDashboardWebView, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            if (webView.url != null) {
                webView.reload()
            }
        }
    }
}
