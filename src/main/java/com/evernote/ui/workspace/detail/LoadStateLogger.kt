/*
 * Logs one line for each load state, picking the case by priority: an error comes before loading,
 * and only a state with no error that is not loading logs both lists.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Consumer
import logging.Logger

internal object LoadStateLogger : Consumer<Any> {

    override fun accept(item: Any) {
        val s = item as WorkspaceViewState.LoadState
        val isLoading = s.isLoading
        val items = s.notebooks
        val members = s.notes
        val error = s.error
        // The error is checked first, so a state that is loading and has also failed logs only the
        // error.
        if (error != null) {
            val logger = Logger.INSTANCE
            if (logger.isLoggable(3, null)) {
                logger.log(3, null, null, "XDXDXDXDXD Error $error")
            }
        } else if (isLoading) {
            val logger = Logger.INSTANCE
            if (logger.isLoggable(3, null)) {
                logger.log(3, null, null, "XDXDXDXDXD Progress")
            }
        } else {
            val logger = Logger.INSTANCE
            if (logger.isLoggable(3, null)) {
                // Both lists are joined with comma-space separators, and an empty list adds
                // nothing to the message.
                logger.log(3, null, null,
                        "XDXDXDXDXD Arrays ${items.joinToString()} ${members.joinToString()}")
            }
        }
    }
}
