/*
 * Supplies WebView instances as a Single that is subscribed on the main-thread scheduler, so
 * construction happens on that thread.
 */
package com.obnevio.verse.editor.ce.webview

import android.content.Context
import android.webkit.WebView
import com.evernote.android.arch.rx.scheduler.MainThreadScheduler
import io.reactivex.Scheduler
import io.reactivex.Single

class WebViewProvider(private val context: Context) : WebViewSupplier  {
    private val scheduler: Scheduler = MainThreadScheduler.mainSchedulerLazy.value

    private fun createWebView(): WebView {
        return WebView(context)
    }

    override fun getWebView(): Single<WebView> {
        // fromCallable defers the work, so each subscription builds a new WebView instead of
        // sharing one.
        return Single.fromCallable { createWebView() }.subscribeOn(scheduler)
    }
}
