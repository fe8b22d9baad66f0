/*
 * Wraps a plain Kotlin function as an RxJava Function, so a WebView can be mapped to a string
 * inside an Rx chain.
 */
package com.obnevio.verse.editor.ce.webview

import android.webkit.WebView
import io.reactivex.functions.Function

/**
 * 获取 chromeVersion
 */
class ChromeVersionMapper(private val transform: (WebView) -> String) : Function<WebView, String> {
    override fun apply(webView: WebView): String = transform(webView)
}
