/*
 * Logs each open-workspace event at DEBUG, only when the logger accepts that level; a null event
 * is logged as "Open null".
 */
package com.evernote.ui.workspace.detail

import android.util.Log
import io.reactivex.functions.Consumer
import logging.Logger

object OpenWorkspaceLogger : Consumer<WorkspaceDetailUiState.SetWorkspaceGuid?> {
    override fun accept(openWorkspace: WorkspaceDetailUiState.SetWorkspaceGuid?) {
        val logger = Logger.INSTANCE
        if (logger.isLoggable(Log.DEBUG, null)) {
            logger.log(Log.DEBUG, null, null, "Open $openWorkspace")
        }
    }
}
