/*
 * Loads a web page off-screen, waits for it to settle, and turns it into a clip through injected
 * scripts that report back over a JavaScript bridge. clip() starts the load. On the first page
 * finish the view asks the page for its height through resize, applies that height and reloads. On
 * the next finish it fetches the full HTML into setSourceCode for the source loader. When
 * onFinishLoad reports success, scripts are injected and a 500 ms timer polls the body's
 * last-modified stamp until two readings match, then runs the mode's clip function, whose JSON
 * result returns in clipDone.
 */
package com.obnevio.clipper

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.evernote.Evernote
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.util.EnWebView
import com.google.gson.Gson
import com.obnevio.clipper.bean.ClipBean

import e.u.i.PEUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class WebViewClipper : EnWebView, MenuItemClickListener,
        Disposable {

    /**
     * Holds the source loader and every DOM polling timer, so dispose() stops all of them; RxJava
     * disposes anything added after that at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Receives onClipDone and onClipError; it may stay null, and then results are dropped.
     */
    var delegate: ThreadInfo? = null

    /**
     * Computed in clip() and handed to the source loader with the fetched HTML.
     */
    private var baseUrl: String? = null

    // 部分页面加载处理
    private var loadFailed = false

    // 网页高度是否已经设置
    private var heightSet: Boolean = false
    // 剪藏开始时间
    private var clipStartTime: Long = 0
    /**
     * Last bodyLastModified value seen by checkDomChange; a clip starts only when a new reading
     * equals this one.
     */
    private var lastChangeTime: Long = 0
    var pageTitle: String? = null
    /**
     * Assigned in clip(); bridge calls, delayed steps and error reports are posted on it, so
     * clip() must run before any of them.
     */
    private lateinit var mHandler: Handler

    private var domChangeTimer: Disposable? = null

    private val domChangeObserver = SourceCodeLoader(this, this)
    /**
     * Guards against overlapping clips: set by compareAndSet in clip(), and cleared on clip
     * completion, on script or HTTP errors and in onFinishLoad's error branch.
     */
    private var clipping = AtomicBoolean(false)

    enum class ClipMode {
        FULL_PAGE, // 整个页面
        ARTICLE, // 正文部分
        SELECTION, // 选取区域
        DOCUMENT_URL // 链接
    }

    enum class ClipError {
        NETWORK_UNAVAILABLE,
        CSP_VIOLATE,
        JAVASCRIPT_ERROR,
        HTTP_ERROR
    }

    private var clipMode: ClipMode = ClipMode.FULL_PAGE

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    /**
     * Registered as YXJSBridge. WebView calls these methods on a background thread, which is why
     * work that touches the view or the delegate is posted to mHandler.
     */
    private inner class JsBridge {
        @JavascriptInterface
        fun resize(height: Float) {
            mHandler.post {
                val height1: Int
                if (!heightSet) {
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, null, null, "webPage's height is " + height)
                    }
                    // Converts the CSS height to pixels and doubles it; for 800 px at density
                    // 2.625 this gives 800 × 2.625 × 2 = 4200.
                    height1 = (height * Evernote.getAppContext().resources.displayMetrics.density * 2).toInt()
                    minimumHeight = height1
                    // Sets the height only once per cycle. The reload below triggers
                    // onPageFinished again, which now takes the heightSet branch and fetches the
                    // source.
                    bottom = height1
                    heightSet = true
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, null, null, "done resizing webView's height to " + height1)
                    }
                    if (!TextUtils.isEmpty(this@WebViewClipper.getOriginalUrl())) {
                        loadUrl(this@WebViewClipper.getOriginalUrl()!!)
                    }
                }
            }

        }

        @JavascriptInterface
        fun log(message: String?) {
            message?.let {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, it)
                }
            }
        }

        @JavascriptInterface
        fun clipDone(html: String) {
            val clipBean: ClipBean
            try {
                // The clip script's return value is parsed as JSON into a ClipBean. Any parse
                // failure is rethrown on the bridge thread, and the finally block still clears the
                // flag.
                clipBean = Gson().fromJson(html, ClipBean::class.java)
                val clipCost = System.currentTimeMillis() - clipStartTime
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null,
                            "finish clipping article [" +
                            clipBean.title + ", " +
                            clipBean.baseURL + "], images:" +
                            clipBean.imageSources?.size + ", it costs " +
                            String.format("", (clipCost / 1000f)) +
                            " seconds")
                }

                mHandler.post {
                    delegate?.onClipDone(clipBean, clipMode)
                }
            } catch (e: Exception) {
                throw IllegalStateException({ e }.toString())
            }finally {
                // Clearing the flag here lets a new clip() start as soon as the result has been
                // parsed, even before the delegate has run on the handler.
                clipping.set(false)

                clipStartTime = 0
            }



        }

        @JavascriptInterface
        fun setSourceCode(html: String) {
            // Receives document.documentElement.outerHTML from the delayed fetch in
            // onPageFinished.
            domChangeObserver.load(html, baseUrl)
        }
    }

    init {
        // Starting size before the page is measured; resize later replaces minimumHeight with the
        // measured height.
        minimumWidth = 2000
        minimumHeight = 10000
        bottom = 10000
        right = 2000
        // Pages call back under the name YXJSBridge; every javascript: URL built in this class
        // refers to it.
        this.addJavascriptInterface(JsBridge(), "YXJSBridge")

        disposables.add(domChangeObserver)
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)

        val settings = settings
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = true
        }
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.domStorageEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        // Sends a fixed user-agent string instead of the default WebView one.
        settings.userAgentString = "android"
        this.webChromeClient = ChromeClient()
        this.webViewClient = PageClient()

    }

    /**
     * Called with the outcome of loading the fetched source. Success moves on to script injection.
     * On failure, the clip ends with HTTP_ERROR, which is reported on the current thread rather
     * than posted.
     */
    override fun onFinishLoad(hasError: Boolean) {
        if (!hasError) {
            loadInjectCode()
        } else {
            clipping.set(false)
            delegate?.onClipError(ClipError.HTTP_ERROR, "")
        }
    }

    private fun loadInjectCode() {
        val target: WebView = this
        val resources = Evernote.getAppContext().assets
        // The DOM polling timer starts after the scripts finish loading, even when loading fails.
        // In that case the first poll reads "null" and the clip ends with JAVASCRIPT_ERROR.
        PEUtils.loadScripts(target, resources, "", null) { _, e ->
            e?.let {
                Logger.logIfEnabled(6, null, it, null)
            }
            startDomChangeTimer()
        }

    }

    private fun startDomChangeTimer() {
        evaluateExtension("startDOMChangeTimer()")
        // Polls every 500 ms; the readings are delivered on the main thread because they call
        // evaluateJavascript on this view.
        domChangeTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
                .timeInterval(TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    checkDomChange()
                }
        // Adding the timer to the composite lets dispose() stop it if the clip never settles.
        disposables.add(domChangeTimer)
    }

    private fun checkDomChange() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "checkIfDOMChangeComplete start")
        }
        evaluateExtension("bodyLastModified") {
            // "null" when the injected scripts did not load: the clip ends with a script error
            val lastModified = it.toLongOrNull() ?: run {
                domChangeTimer?.dispose()
                clipping.set(false)
                notifyError(ClipError.JAVASCRIPT_ERROR)
                return@evaluateExtension
            }

            // Example: readings 0 (initial), then 1234, then 1234 again. The second reading
            // differs and is stored, and the third matches, so clipping starts after about a
            // second.
            if (lastChangeTime == lastModified) {
                // no DOM change since the last check: the page is ready to clip
                domChangeTimer?.dispose()
                startClipping()
            } else {
                lastChangeTime = lastModified
            }
        }

    }

    /**
     * Every expression is evaluated as a member of the page's extension object, which the injected
     * scripts are expected to define. With a null callback the result is ignored.
     */
    private fun evaluateExtension(expression: String, callback: ((String) -> Unit)? = null) {
        this.evaluateJavascript("extension.$expression",
                callback?.let { ValueCallback<String>(it) })
    }

    fun clip(url: String, handler: Handler, mode: ClipMode) {
        // Must be called on the main thread, because it calls loadUrl and the later WebView calls
        // follow from it.
        assert(Looper.myLooper() == Looper.getMainLooper())
        this.mHandler = handler

        if (DisplayUtils.isNetworkUnavailable(context)) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "unable to clip as the network is unavailable")
            }

            // Reported before the clipping flag is taken, so this failure leaves the flag
            // untouched.
            notifyError(ClipError.NETWORK_UNAVAILABLE)
            return
        }

        // A second call while a clip is running is ignored silently, with no error callback.
        if (!clipping.compareAndSet(false, true)) {
            return
        }

        this.clipMode = mode
        // construct base url
        val updateUrl = URL(url)
        val random16 = updateUrl.path.split("/")
        baseUrl = if (random16.size > 1) {
            updateUrl.protocol + "://" + updateUrl.host + "/" + random16[1]
        } else {
            updateUrl.protocol + "://" + updateUrl.host
        }
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "clipping base url is " + baseUrl)
        }
        loadUrl(url)
    }

    private fun startClipping() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "start clipping... mClipMode = " + clipMode)
        }
        // Read by clipDone to log how long the clip script took.
        clipStartTime = System.currentTimeMillis()
        when (clipMode) {
            ClipMode.FULL_PAGE -> runClipScript("clipFullPage()")
            ClipMode.ARTICLE -> runClipScript("clipArticle()")
            ClipMode.SELECTION -> runClipScript("clipSelection()")
            ClipMode.DOCUMENT_URL -> runClipScript("clipDocumentURL()")
        }
    }

    private fun runClipScript(methodCall: String) {
        // The clip function's return value is passed straight into clipDone, so it must be a JSON
        // string matching ClipBean.
        loadUrl("javascript:(YXJSBridge.clipDone(" + "extension.$methodCall" + "));")
    }

    private fun resizeToContent() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "applyHeightToMatchFullContent")
        }
        // The height goes back through the bridge's resize method, which applies it and reloads
        // the page.
        loadUrl("javascript:YXJSBridge.resize(document.body.getBoundingClientRect().height)")
    }

    private fun notifyError(error: ClipError) {
        // The current URL of the view is sent along with the error, on the handler thread.
        mHandler.post { delegate?.onClipError(error, this@WebViewClipper.url) }
    }

    internal inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "onPageStarted")
            }
            // Cleared on every new load so that one failure does not block the reload that
            // follows.
            loadFailed = false
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "onPageFinished url = " + url)
            }
            // onReceivedError has already ended the clip, so the finish that follows is ignored.
            if (loadFailed) {
                return
            }
            if (!clipping.get()) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "Clipping will not continue processing as it stops.")
                }
                return
            }

            if (heightSet) {
                // On devices with slow browser engine performances, like most mobile devices,
                // executing javascript immediately when page onPageFinished might
                // result in a valid html page without all the images displaying in the
                // article. To resolve this, the client waits a while to let the page be fully rendered
                // before getting the source. If webview's height is 10000px, then wait for 1 second.
                // If height reach to 70000, wait for 7s approximately.
                var delaySeconds = minimumHeight / 1000 / 10L
                if (delaySeconds > 10) {
                    delaySeconds = 10
                } else if (delaySeconds == 0L) {
                    delaySeconds = 3
                }
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "prepare fetching source, wait for " + delaySeconds + " seconds to fetch source")
                }
                mHandler.postDelayed({
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, null, null, "start fetching source")
                    }
                    // Reset so that a later clip measures its page again.
                    heightSet = false
                    loadUrl("javascript:(YXJSBridge.setSourceCode(document.documentElement.outerHTML));")
                }, delaySeconds * 1000)
            } else {
                // When first load page, it will not set the page's bounding rectangle. Here
                // we set it and wait for the next time for clipping.
                mHandler.postDelayed({ resizeToContent() }, 3000)
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "height is not set, get height through javascript " +
                            "and wait for next time to clip.")
                }
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ("onReceivedError reason:" + error?.errorCode + ", description: " + error?.description + ", error:" + error)
                        else "onReceivedError :$error")
            }
            // On releases before M, every error ends the clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Connection and unknown errors do not abort the clip; the load goes on.
                if (error != null && (error.errorCode == ERROR_CONNECT || error.errorCode == ERROR_UNKNOWN)) {
                    return
                }
            }

            // Marks the load so onPageFinished skips it, ends the clip and reports HTTP_ERROR.
            loadFailed = true
            clipping.set(false)
            notifyError(ClipError.HTTP_ERROR)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            // Every navigation, including redirects, loads inside this view.
            return false
        }
    }


    internal inner class ChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Kept for callers; the clip result itself carries its own title in ClipBean.
            pageTitle = title
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "onReceivedTitle:" + title)
            }
        }
    }

    override fun dispose() {
        // Stops the source loader and any polling timer; this does not reset the clipping flag or
        // destroy the WebView.
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }
}
