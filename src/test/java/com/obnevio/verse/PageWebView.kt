package com.obnevio.verse

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import com.obnevio.pages.Page
import com.obnevio.pages.Pages
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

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

    // Android's WebView hands its frame and the focus to its chromium part, which sets them as any view does; the host's
    // part sets neither, so the page would stay 0x0 and never take the focus (nor the soft keyboard).
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        viewsOwn(View::class.java, "setFrame", Int::class.java, Int::class.java, Int::class.java, Int::class.java)
            .invokeWithArguments(view, left, top, right, bottom) as Boolean

    @Implementation
    fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Focusable in touch mode too, as the chromium part makes it: a tap elsewhere leaves the page its focus.
        view.isFocusableInTouchMode = true
        return viewsOwn(ViewGroup::class.java, "requestFocus", Int::class.java, Rect::class.java)
            .invokeWithArguments(view, direction, previouslyFocusedRect) as Boolean
    }

    /** [owner]'s method [name], called on the WebView as its super's (not the WebView's own). */
    private fun viewsOwn(owner: Class<*>, name: String, vararg types: Class<*>) =
        MethodHandles.privateLookupIn(WebView::class.java, MethodHandles.lookup())
            .findSpecial(owner, name, MethodType.methodType(Boolean::class.java, types), WebView::class.java)

    @Implementation
    override fun destroy() {
        super.destroy()
        page?.close()
        page = null
    }
}
