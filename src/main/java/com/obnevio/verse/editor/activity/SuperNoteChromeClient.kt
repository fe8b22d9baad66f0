/*
 * Copies each non-null page title the WebView reports into the hosting activity's title view.
 */
package com.obnevio.verse.editor.activity

import android.webkit.WebChromeClient
import android.webkit.WebView

class SuperNoteChromeClient internal constructor(
    private val activity: SuperNoteWebActivity
): WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (title != null) {
            activity.titleView.text = title
        }
    }
}
