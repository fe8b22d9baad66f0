/*
 * A web view set up for the template gallery page. On Android 8.0 and later it logs the installed
 * WebView package version and keeps its renderer at important priority, even while hidden. It also
 * enables JavaScript and pinch zoom without on-screen controls, and installs the editor's chrome
 * client plus a plain WebViewClient.
 */
package com.evernote.ui.templates.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obnevio.verse.editor.ce.CeWebChromeClient
import com.evernote.ui.util.EnWebView

@SuppressLint("SetJavaScriptEnabled")
internal class TemplateGalleryWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : EnWebView(context, attrs, defStyle) {
    init {
        // log webview version for debug mode
        if (Build.VERSION.SDK_INT >= 26) {
            val info = WebView.getCurrentWebViewPackage()
            if (info != null) {
                val logger = logging.Logger.INSTANCE
                if (logger.isLoggable(3, null)) {
                    logger.log(3, null, null, "WebView version: ${info.versionName}")
                }
            }
            // Change the renderer priority and keep the renderer alive even when the WebView is not visible
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
        }

        setBackgroundColor(Color.WHITE)
        isVerticalScrollBarEnabled = true
        // isInEditMode is true in the layout editor preview, where the settings setup is skipped.
        if (!isInEditMode) {
            val settings = settings
            settings.javaScriptEnabled = true
            // Zoom control
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
        }
        webChromeClient = CeWebChromeClient()
        // Setting any WebViewClient keeps link navigation inside this view instead of handing it
        // to another app.
        webViewClient = WebViewClient()
    }
}
