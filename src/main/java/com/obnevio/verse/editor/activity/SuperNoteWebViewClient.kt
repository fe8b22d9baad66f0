/*
 * Keeps navigation inside the activity's WebView: URLs starting with http are loaded there. Any
 * other URL is dropped, since true is always returned.
 */
package com.obnevio.verse.editor.activity

import android.webkit.WebView
import android.webkit.WebViewClient

class SuperNoteWebViewClient internal constructor(
    private val activity: SuperNoteWebActivity
): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && url.startsWith("http")) {
            activity.webView.loadUrl(url)
        }
        return true
    }
}
