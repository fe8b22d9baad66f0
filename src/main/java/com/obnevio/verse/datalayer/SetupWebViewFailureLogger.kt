package com.obnevio.verse.datalayer

/**
 * The error itself is not logged, only that webview setup was skipped.
 */
private fun handleSetupWebViewFailure(error: Throwable?) {
    l { "Failed to setup webview, skip the setup" }
}
