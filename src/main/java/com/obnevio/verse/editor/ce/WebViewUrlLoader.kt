/*
 * Loads a resolved editor URL into the WebView. When the given URL is empty, it falls back to the
 * editor kind's own fileUrl.
 */
package com.obnevio.verse.editor.ce

import android.text.TextUtils
import android.webkit.WebView
import app.privinix.UrlCallback

class WebViewUrlLoader(
        private val editor: EditorKind,
        view: CeWebView
) : UrlCallback {

    private val webView: WebView = view

    private val suffix: String = ""

    override fun onUrl(fileUrl: String) {
        webView.loadUrl((if (TextUtils.isEmpty(fileUrl)) editor.fileUrl else fileUrl) + suffix)
    }
}
