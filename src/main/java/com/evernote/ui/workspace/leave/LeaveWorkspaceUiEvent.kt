/*
 * The only user event the leave presenter handles: a cancel tap.
 */
package com.evernote.ui.workspace.leave

sealed class LeaveWorkspaceUiEvent {
    object CancelClick : LeaveWorkspaceUiEvent()
}
