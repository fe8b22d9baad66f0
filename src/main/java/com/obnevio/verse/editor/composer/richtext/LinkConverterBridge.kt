/*
 * Exposes one method to WebView JavaScript through @JavascriptInterface; it returns an empty
 * string for any argument, null included.
 */
package com.obnevio.verse.editor.composer.richtext

import android.webkit.JavascriptInterface

internal class LinkConverterBridge {

    @JavascriptInterface
    fun convertEvernoteLinkToPublicLink(evernoteLink: String?): String {
        return ""
    }
}
