/*
 * Logs the result of the WebView version lookup that CeWebView.onAttachedToWindow starts, using
 * CeWebView's logger.
 */
package com.obnevio.verse.editor.ce;

import com.obnevio.verse.editor.ce.webview.WebViewVersion;

import io.reactivex.functions.BiConsumer;

final class WebViewVersionLogger implements BiConsumer<WebViewVersion, Throwable> {
    WebViewVersionLogger() {
    }

    @Override // functions.ResultConsumer
    public final void accept(WebViewVersion webViewVersion, Throwable th) throws Exception {
        WebViewVersion webViewVersion2 = webViewVersion;
        Throwable th2 = th;
        // An RxJava BiConsumer gets either a value or an error, so a non-null error is logged and
        // the version is not read.
        if (th2 != null) {
            CeWebView.LOG.error("Couldn't read webview version", th2);
        } else {
            String version = webViewVersion2.getVersion();
            CeWebView.LOG.info("Chromium WebView v" + version);
        }
    }
}
