/*
 * Abstracts how a WebView is obtained, delivering it asynchronously as a Single.
 */
package com.obnevio.verse.editor.ce.webview

import android.webkit.WebView
import io.reactivex.Single

interface WebViewSupplier {
    fun getWebView(): Single<WebView>
}
