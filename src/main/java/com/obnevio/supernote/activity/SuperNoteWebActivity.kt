/*
 * Shows one web page inside a pin-lockable screen with its own toolbar. onCreate inflates the
 * layout, reads the URL from the extra_url intent extra, sets up the WebView and loads the page,
 * then installs the view and chrome clients. Those clients reach the private title and web views
 * through the companion accessors. The toolbar's back arrow behaves like the system back button.
 */
package com.obnevio.supernote.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.util.sharing.SharingProviderComponent
import com.obnevio.verse.R

class SuperNoteWebActivity : EvernoteFragmentActivity(){

    // 供 WebViewClient 和 WebChromeClient 访问视图
    companion object {
        @JvmStatic
        fun getWebViewFrom(activity: SuperNoteWebActivity): WebView {
            return activity.webView
        }
        @JvmStatic
        fun getTitleView(activity: SuperNoteWebActivity): TextView {
            return activity.titleView
        }
    }

    private var url:String? = null

    override fun isPinLockable(): Boolean = true

    /**
     * Both views are looked up on first use, so they depend on setContentView having already run.
     */
    private val titleView by lazy { findViewById<TextView>(R.id.super_note_web_title) }
    private val webView by lazy { findViewById<WebView>(R.id.super_note_web_webview) }

    override fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.super_note_web_toolbar)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back_green)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supernote_web)
        initToolbar()

        // If the extra is missing, url stays null and nothing is loaded, but the WebView is still
        // set up and given its clients.
        url = intent.getStringExtra("extra_url")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Compatibility mode, as in the editor's SuperNoteWebActivity: insecure images may load on
        // a secure page, insecure scripts do not.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.settings.userAgentString = SharingProviderComponent.getUserAgent()
        url?.let {
            webView.loadUrl(it)
        }
        webView.webViewClient = SuperNoteWebViewClient(this)
        webView.webChromeClient = SuperNoteWebChromeClient(this)
    }
}
