/*
 * Wraps a lambda as an RxJava Function that turns a version string into a WebViewVersion.
 */
package com.obnevio.verse.editor.ce.webview

import io.reactivex.functions.Function

/**
 * 获取WebViewVersion数据
 */
class WebViewVersionMapper(private val transform: (String) -> WebViewVersion) : Function<String, WebViewVersion> {
    override fun apply(version: String): WebViewVersion = transform(version)
}
