package com.obnevio.verse

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.view.View
import android.webkit.WebView
import com.obnevio.pages.Page
import com.obnevio.pages.Pages
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The host's WebView runs no JavaScript: for the app's own pages it hands each load and script to the page's
 * stand-in (stubs/com/obnevio/pages), which answers through the objects the app registered, as the page would.
 * Registered for every run in robolectric.properties.
 */
@Implements(WebView::class)
class PageWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    /** The stand-in of the page this WebView shows. */
    var page: Page? = null
        private set

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
        page?.close()
        page = Pages.open(url) { name -> getJavascriptInterface(name) }
        // A page with a stand-in finishes loading as a WebView reports it, after the load call returns.
        if (page != null) Handler(Looper.getMainLooper()).post { webViewClient?.onPageFinished(view, url) }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        page?.run(script) { value -> callback?.onReceiveValue(value) }
    }

    @Implementation
    override fun destroy() {
        super.destroy()
        page?.close()
        page = null
    }

    /*
     * A WebView leaves its frame and its focus to its engine, which sets them on the view itself: the page takes its place
     * in the layout, and a tap in it focuses it, in touch mode too.
     */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(AsView::class.java, view).setFrame(left, top, right, bottom)

    @Implementation
    protected fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        view.isFocusableInTouchMode = true
        return reflector(AsView::class.java, view).requestFocus(direction, previouslyFocusedRect)
    }

    @ForType(View::class)
    interface AsView {
        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean

        @Direct
        fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean
    }
}
