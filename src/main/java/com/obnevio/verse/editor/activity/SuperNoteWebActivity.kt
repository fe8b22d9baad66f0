/*
 * Shows a web page in a screen whose toolbar back icon dispatches clicks through
 * DispatchClickListener. The URL comes from the extra_url intent extra. Before loading, the
 * WebView gets JavaScript, DOM storage, mixed content compatibility mode and the app's user agent.
 * The two client classes receive this activity and reach into its titleView and webView, which is
 * why those lazy views are internal.
 */
package com.obnevio.verse.editor.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.obnevio.bindmobile.fragment.DispatchClickListener
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity
import network.UserAgentInterceptor

class SuperNoteWebActivity: VerseActivity() {
    internal val titleView: TextView by lazy {
        findViewById<TextView>(R.id.super_note_web_title)
    }
    internal val webView: WebView by lazy {
        findViewById<WebView>(R.id.super_note_web_webview)
    }

    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supernote_web)

        findViewById<Toolbar>(R.id.super_note_web_toolbar).apply {
            navigationIcon = this@SuperNoteWebActivity.resources.getDrawable(R.drawable.ic_back_green)
            setNavigationOnClickListener(DispatchClickListener(this@SuperNoteWebActivity, 2))
        }

        url = intent.getStringExtra("extra_url")

        webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            userAgentString = UserAgentInterceptor.buildUserAgent()
        }
        // Without the extra, nothing is loaded.
        url?.let { webView.loadUrl(it) }
        webView.webViewClient = SuperNoteWebViewClient(this)
        webView.webChromeClient = SuperNoteChromeClient(this)
    }
}
