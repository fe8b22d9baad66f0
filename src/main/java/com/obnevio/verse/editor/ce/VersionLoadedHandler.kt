/*
 * Copies the WebView version's support flag into the manager's CE_PESO entry, overwriting the true
 * set in init, then logs the version.
 */
package com.obnevio.verse.editor.ce

import android.util.Log
import com.obnevio.verse.editor.ce.webview.WebViewVersion
import logging.Logger

class VersionLoadedHandler(
    private val manager: EditorManager
) : (WebViewVersion) -> Unit {
    override fun invoke(version: WebViewVersion) {
        manager.enabledEditors[EditorKind.CE_PESO] = version.isSupported

        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "WebView version loaded $version", null)
        }
    }
}
