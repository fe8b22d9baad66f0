package com.evernote

import com.evernote.ui.workspace.detail.WorkspaceDashboardLoader
import com.obnevio.login.AppGlobals

/**
 * What the activities of the workspace screens take from the app: the dashboard loader they share.
 */
class DiAndroidActivityComponent {
    fun workspaceDashboardLoader(): WorkspaceDashboardLoader = AppGlobals.dashboardLoader()
}
