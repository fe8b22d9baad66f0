package com.evernote.ui.workspace.leave

/**
 * Leaving a workspace: whether it can still be cancelled, and how it ended once it did.
 */
data class LeaveWorkspaceState(val viewData: LeaveWorkspaceViewData? = null, val cancelEnabled: Boolean = true) {

    enum class LeaveWorkspaceViewData {
        CanceledByUser,
        SuccessfullyLeft,
        NoLongerLeaving,
        FailedServerError
    }
}
