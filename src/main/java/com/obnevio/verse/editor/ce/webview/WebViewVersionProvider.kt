/*
 * Works out the installed WebView's version once and replays it to every subscriber. The chain
 * creates a WebView through the supplier, then reads its user agent on the main thread and
 * extracts the Chrome version. It then drops that value and reads the WebView package's
 * versionName instead, taking the digits before the first dot as the major version. Any failure
 * along the way yields the empty version.
 */
package com.obnevio.verse.editor.ce.webview

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView
import com.evernote.android.arch.rx.scheduler.MainThreadScheduler
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single

class WebViewVersionProvider(private val context: Context, supplier: WebViewProvider) {
    private val supplier: WebViewSupplier = supplier
    private val mainThreadScheduler: Scheduler = MainThreadScheduler.mainSchedulerLazy.value

    /**
     * lazy plus cache() means the chain is built once. The WebView and package work run only on
     * the first subscription, and later subscribers get the stored result.
     */
    val versionSingle: Single<WebViewVersion> by lazy {
        val webViewPackageMaybe = Maybe.fromCallable(WebViewPackageLoader(this))

        val versionNameSingle = webViewPackageMaybe
            .map(VersionNameMapper{webViewPackage: PackageInfo -> webViewPackage.versionName})
            .toSingle()
        val webViewSingle = supplier.getWebView()

        webViewSingle
            .observeOn(mainThreadScheduler)
            .map(ChromeVersionMapper(fun (webView: WebView): String {
                val userAgentString = webView.settings.userAgentString

                val chromeIdx = userAgentString.indexOf("Chrome/")
                if (chromeIdx < 0) {
                    throw IllegalArgumentException("Couldn't parse user agent: $userAgentString")
                }

                val chromeVersionIdx = chromeIdx + ("Chrome/").length
                // When no space follows the version, indexOf gives -1 and substring throws, which
                // also ends in the empty version.
                val endIdx = userAgentString.indexOf(" ", chromeVersionIdx)
                return userAgentString.substring(chromeVersionIdx, endIdx)
            }))
            // 解析出的 Chrome 版本不再使用，最终取 WebView 包的 versionName
            .flatMap { versionNameSingle }
            .map(WebViewVersionMapper(fun (version: String): WebViewVersion {
                // For example, "120.0.6099.43" gives major 120, and "96" is parsed whole.
                // Non-numeric text throws NumberFormatException and falls back to the empty
                // version.
                val majorVersion = if (version.contains(".")) {
                    val majorVersionStr = version.substring(0, version.indexOf("."))
                    majorVersionStr.toInt()
                } else {
                    version.toInt()
                }

                return WebViewVersion(version, majorVersion)
            }))
            .onErrorReturnItem(WebViewVersion.empty())
            .cache()
    }

    val webViewPackage: PackageInfo

        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebView.getCurrentWebViewPackage()
            } else {
                context.packageManager.getPackageInfo("com.google.android.webview", 0)
            }
        }
}
