/*
 * Holds a WebView version string with its parsed major number, and decides whether that major
 * version is supported.
 */
package com.obnevio.verse.editor.ce.webview

/**
 * WebView 版本
 */
data class WebViewVersion(val version: String, val majorVersion: Int) {
    // 0 表示版本未知，此时也视为支持
    val isSupported: Boolean
        get() {
            // For example, 45 is unsupported, while 46, 120 or 0 pass.
            return majorVersion >= 46 || majorVersion == 0
        }

    companion object {
        private val EMPTY = WebViewVersion("", 0)

        @JvmStatic
        fun empty(): WebViewVersion {
            return EMPTY
        }
    }
}
