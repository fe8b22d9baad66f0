/*
 * Logs an error including the throwable when setup failed, otherwise a debug success message.
 */
package com.obnevio.verse.datalayer

import logging.Logger

private fun handleSetupResult(e: Throwable?) {
    if (e != null) {
        Logger.e { "onDataLayerJavascriptReady: Failed to setup datalayer, error: $e" }
    } else {
        Logger.d { "onDataLayerJavascriptReady: Successfully setup datalayer" }
    }
}
