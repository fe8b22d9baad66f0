package com.obnevio.verse.datalayer

/**
 * A null error means setup succeeded; any non-null error is logged as a failure.
 */
private fun handleSetupResult(e: Throwable?) {
    if (e != null) {
        l { "onDataLayerJavascriptReady: Failed to setup datalayer, error: $e" }
    } else {
        d { "onDataLayerJavascriptReady: Successfully setup datalayer" }
    }
}
