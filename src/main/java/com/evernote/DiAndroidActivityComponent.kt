package com.evernote

import com.evernote.ui.workspace.detail.WorkspaceDashboardLoader

/**
 * What the activities of the workspace screens take from the app: the dashboard loader they share.
 */
class DiAndroidActivityComponent {
    private val dashboardLoader = WorkspaceDashboardLoader()

    fun workspaceDashboardLoader(): WorkspaceDashboardLoader = dashboardLoader
}
