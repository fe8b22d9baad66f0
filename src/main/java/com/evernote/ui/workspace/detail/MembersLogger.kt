/*
 * Logs any received list when the logger accepts level 3; an item that is not a list throws at the
 * cast.
 */
package com.evernote.ui.workspace.detail

import io.reactivex.functions.Consumer
import logging.Logger

internal object MembersLogger : Consumer<Any> {

    override fun accept(item: Any) {
        val membersList = item as List<*>
        val logger = Logger.INSTANCE
        if (logger.isLoggable(3, null)) {
            logger.log(3, null, null, "members received by fragment $membersList")
        }
    }
}
