/*
 * Configures a WebView for the editor and answers its resource requests from the bundled assets
 * under "ce/uno/". The constructor sets the renderer priority, theme background, storage and
 * mixed-content settings, and a WebViewClient whose shouldInterceptRequest hands each request to
 * loadLocalResponse. A null from loadLocalResponse leaves the request to normal WebView loading. A
 * click listener is not attached directly: setOnClickListener builds a GestureDetector, and
 * onTouchEvent passes every touch event to it before WebView's own handling.
 */
package com.evernote.android.ce.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.CeWebChromeClient
import com.evernote.shared.base.core.logging.Logger2
import ui.theme.util.ThemeUtils

/**
 * WebView for the editor that serves its web resources from the app's bundled assets.
 */
@SuppressLint("SetJavaScriptEnabled")
class CeWebView : WebView {

    /**
     * Stays null until setOnClickListener is called; while null, onTouchEvent goes straight to
     * WebView's handling.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Both shorter constructors pass defStyleAttr 0 to the full constructor, so all setup lives in
     * one place.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Available only from API 26; false keeps the important priority even while the view
            // is not visible.
            setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, false)
        }
        // The theme attribute bgPrimary is resolved to a color resource and then to a color, so
        // the view shows the themed background before any page paints.
        setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.resolveAttributeResId(context, R.attr.bgPrimary)))
        isVerticalScrollBarEnabled = true
        settings?.run {
            setDomStorageEnabled(true)
            setDatabaseEnabled(true)
            // Pages loaded over https may not pull subresources over http.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // isInEditMode is true in the layout editor preview, so JavaScript and zoom are turned on
        // only in the running app.
        if (!isInEditMode) {
            settings?.run {
                @Suppress("SetJavaScriptEnabled")
                javaScriptEnabled = true

                // Pinch zoom works, but the on-screen zoom buttons are hidden.
                builtInZoomControls = true
                displayZoomControls = false
            }
        }
        webChromeClient = CeWebChromeClient()
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                if (request != null) {
                    // A non-null local response short-circuits loading; otherwise the default
                    // client behaviour below applies.
                    loadLocalResponse(this@CeWebView, request)?.let { return it }
                }
                return super.shouldInterceptRequest(view, request)
            }
        }
        // Focusable in touch mode so that a touch can give the view focus.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    // return null to not intercept.
    private fun loadLocalResponse(view: CeWebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        val relativePath = if (url.startsWith("file:///android_asset/")) { // asset url
            url.removePrefix("file:///android_asset/")
        } else if (url.startsWith("https://web.example/access_ce_local/")) { // online url loading.
            url.removePrefix("https://web.example/access_ce_local/")
        } else {
            return null
        }
        // A url that is exactly one of the prefixes leaves an empty path and is not intercepted.
        if (relativePath == null || relativePath.isEmpty()) {
            return null
        }
        try {
            // The MIME type is looked up from the url's extension, so "main.css" gets the
            // platform's type for "css".
            return MimeTypeMap.getFileExtensionFromUrl(url)?.let {
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
                val assetPath = "ce/uno/$relativePath"
                val logger = Logger2.instance
                if (logger.isLoggable(4, null)) {
                    logger.println(4, null, null, "load local asset resource at path: $assetPath")
                }
                // assets.open throws when the asset is missing; the catch below logs it and null
                // is returned, so the WebView falls back to its own loading.
                val inputStream = view.context.assets.open(assetPath)
                WebResourceResponse(mime, "UTF-8", inputStream)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Logger2.instance.log(6, null, t, null)
        }
        return null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first; its callbacks below return false, so the event
        // normally continues to WebView's own scrolling and selection handling.
        return gestureDetector?.onTouchEvent(event) == true || super.onTouchEvent(event)
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // Each call replaces the previous detector; a null listener still gets a detector whose
        // taps do nothing.
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent?) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // Reports the click to the listener but returns false, so the tap is still
                // delivered to the page.
                onClickListener?.onClick(this@CeWebView)
                return false
            }

            override fun onDown(e: MotionEvent?): Boolean {
                return false
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent?) {

            }
        })
        // With long press off, a press held in place is still reported through onSingleTapUp on
        // release.
        gestureDetector?.setIsLongpressEnabled(false)
    }
}
