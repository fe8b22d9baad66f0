/*
 * Error handler for the request-count lookup that logs the throwable under an EVER_AI prefix when
 * log level 4 is loggable.
 */
package com.obnevio.verse.main.ai.chat

import logging.Logger

internal object RequestLimitErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (Logger.isLoggable(4, null)) {
            androidx.compose.animation.ExceptionLogger.logWithError("EVER_AI: requestValidCountInfo error ", e, 4, null)
        }
    }
}
