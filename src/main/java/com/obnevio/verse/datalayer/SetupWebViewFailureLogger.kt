/*
 * Logs a fixed error message; the passed throwable is not included.
 */
package com.obnevio.verse.datalayer

import logging.Logger

private fun handleSetupWebViewFailure(error: Throwable?) {
    Logger.e { "Failed to setup webview, skip the setup" }
}
