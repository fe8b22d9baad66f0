/*
 * Wraps the provider's WebView package lookup in a Callable, so it runs only when an Rx source
 * subscribes.
 */
package com.obnevio.verse.editor.ce.webview

import android.content.pm.PackageInfo
import java.util.concurrent.Callable

/**
 * 获取 WebView 包信息
 */
class WebViewPackageLoader(private val provider: WebViewVersionProvider) : Callable<PackageInfo> {
    override fun call(): PackageInfo {
        return provider.webViewPackage
    }
}
