/*
 * Keeps a single web view per process, built on the application context with JavaScript, DOM
 * storage and database enabled, and lends it to the dashboard fragment that attached it last.
 * attachToFragment puts it into that fragment's web_view_container, stores its URI handler and
 * registers lifecycle callbacks. When that fragment's view is destroyed, detachFromFragment
 * removes it and clears every reference back. The web view client passes link clicks to the
 * handler, hides the page until a stylesheet loads and times dashboard loads for a log message.
 */
package com.evernote.ui.workspace.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evernote.android.views.NestedWebView
import com.evernote.util.ViewUtils
import com.obnevio.verse.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@SuppressLint("SetJavaScriptEnabled")
class WorkspaceDashboardWebView private constructor(context: Context) : NestedWebView(context) {
    private var fragment: Fragment? = null
    private var container: ViewGroup? = null
    private var urlHandler: ((Uri) -> Boolean)? = null
    private var attached = false
    private val fragmentLifecycleCallbacks = FragmentLifecycleCallbacks(this)

    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }

        webViewClient = QaClickListener(this)
    }

    companion object {
        // single web view shared by all dashboard fragments
        @SuppressLint("StaticFieldLeak")
        private var instance: WorkspaceDashboardWebView? = null

        @MainThread
        fun getOrCreate(context: Context): WorkspaceDashboardWebView {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // The application context is used so the shared instance holds no
                        // activity.
                        instance = WorkspaceDashboardWebView(context.applicationContext)
                    }
                }
            }

            return instance!!
        }

        /**
         * Undoes each step of attachToFragment, using the fragment's own manager, the one the
         * callbacks were registered on.
         */
        private fun Fragment.detachFromFragment(webView: WorkspaceDashboardWebView) {
            fragmentManager!!.unregisterFragmentLifecycleCallbacks(webView.fragmentLifecycleCallbacks)
            webView.container?.removeView(webView)
            webView.urlHandler = null
            webView.container = null
            webView.fragment = null
            webView.attached = false
            webView.setOnTouchListener(null)
        }
    }

    fun attachToFragment(fragment: Fragment, urlHandler: (Uri) -> Boolean) {
        this.fragment = fragment
        this.urlHandler = urlHandler
        // Requires the fragment's view to exist, so this is called from onViewCreated or later,
        // and the layout must contain web_view_container.
        container = fragment.view!!.findViewById(R.id.web_view_container)
        ViewUtils.addView(container!!, this, -1, -1)
        // The container stays invisible until onLoadResource sees a URL containing "/css/".
        container!!.visibility = View.INVISIBLE
        fragment.fragmentManager!!.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        attached = true
    }

    fun isAttached(): Boolean = attached

    private class QaClickListener(private val webView: WorkspaceDashboardWebView) : WebViewClient() {
        private var currentTimer: PageLoadTimer? = null

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url
            // True only when a handler is attached and it claims the URI; otherwise, including
            // after detach, the web view loads the link itself.
            return url != null && webView.urlHandler?.invoke(url) == true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Only the first finish per timer is recorded, because markPageLoaded ignores later
            // calls.
            currentTimer?.markPageLoaded()
            super.onPageFinished(view, url)
        }

        override fun onLoadResource(view: WebView, url: String?) {
            if (url?.contains("/css/") == true) {
                currentTimer?.markResourcesLoaded()
                // Images blocked in onPageStarted are allowed again once a stylesheet request is
                // seen; each later stylesheet overwrites the resources time.
                view.settings.blockNetworkImage = false
                webView.container?.visibility = View.VISIBLE
            }

            super.onLoadResource(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (url?.contains("/workspace/dashboard") == true) {
                view?.settings?.blockNetworkImage = true
                // Only dashboard pages start a new timer; other pages keep the previous one.
                currentTimer = PageLoadTimer(url).apply { markStart() }
            }

            super.onPageStarted(view, url, favicon)
        }
    }

    private class PageLoadTimer(private val url: String) {
        private var startTime: Long = 0
        private var pageLoadedTime: Long = 0
        private var resourcesLoadedTime: Long = 0

        fun markStart() {
            startTime = System.currentTimeMillis()
        }

        fun markResourcesLoaded() {
            resourcesLoadedTime = System.currentTimeMillis()
        }

        fun markPageLoaded() {
            if (pageLoadedTime > 0) return
            pageLoadedTime = System.currentTimeMillis()

            // logs the timings after a 3 second delay
            Observable.timer(3, TimeUnit.SECONDS).subscribe {
                val logger = logging.Logger.INSTANCE
                if (logger.isLoggable(3, null)) {
                    logger.log(
                        3, null, null,
                        "Page loaded ${pageLoadedTime - startTime}ms, resources loaded ${resourcesLoadedTime - startTime}ms, url $url"
                    )
                }
            }
        }
    }

    private class FragmentLifecycleCallbacks(private val webView: WorkspaceDashboardWebView) :
        FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            // The identity check keeps another fragment in the same manager, or an earlier holder
            // of the shared view, from detaching it when that fragment loses its view.
            if (webView.fragment === f) {
                f.detachFromFragment(webView)
            }
        }
    }
}
