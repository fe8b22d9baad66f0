/*
 * Logs the whole view state through its string form, only when the logger accepts level 3; other
 * items throw.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Consumer
import logging.Logger

internal object StateLogger : Consumer<Any> {

    override fun accept(item: Any) {
        val s = item as WorkspaceViewState
        val logger = Logger.INSTANCE
        if (logger.isLoggable(3, null)) {
            logger.log(3, null, null, "XDXDXDXDXD state $s")
        }
    }
}
