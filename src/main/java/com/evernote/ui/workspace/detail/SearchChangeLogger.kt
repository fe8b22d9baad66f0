/*
 * Logs each search-change event at DEBUG when that level is enabled; a null event prints as null
 * after the fixed prefix.
 */
package com.evernote.ui.workspace.detail

import android.util.Log
import io.reactivex.functions.Consumer
import logging.Logger

object SearchChangeLogger : Consumer<WorkspaceDetailUiState.SearchChanged?> {
    override fun accept(searchChange: WorkspaceDetailUiState.SearchChanged?) {
        val logger = Logger.INSTANCE
        if (logger.isLoggable(Log.DEBUG, null)) {
            logger.log(Log.DEBUG, null, null, "XDXDXDXDXD Search changed $searchChange")
        }
    }
}
