/*
 * Hosts an embedded editor web page that generates AI text and relays commands and results between
 * it and native code. onFinishInflate wires the child views, configures the WebView and installs
 * an AiJsBridge built with AiEventHandler and SetupParamsProvider, both of which read back into
 * this view. startRequest must follow inflation: the first call loads the editor page and stores
 * the request info, and only after that page finishes loading do later calls send AI_REQUEST
 * commands. Buttons and companion helpers send continue, stop and result queries through the
 * bridge and report outcomes to callback.
 */
package com.obnevio.verse.editor.fragment.ai.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evernote.ui.RenderSafeWebViewClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnevio.login.AppGlobals
import com.obnevio.utils.GsonProvider
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.EditorCommand.CommandRequest
import com.obnevio.verse.editor.ce.EditorCommand.CommandType
import com.obnevio.verse.editor.ce.CeWebView
import com.obnevio.verse.editor.ce.javascript.initializers.AiRequestInfo
import com.obnevio.verse.editor.ce.javascript.initializers.Block
import com.obnevio.verse.editor.fragment.ai.editor.AiJsBridge
import com.obnevio.verse.editor.fragment.ai.AiAssistantCallback
import app.config.ConfigManager as RemoteConfig
import logging.Logger

class AiComposer : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    private var ceWebView: CeWebView? = null
    private var resultLayout: ViewGroup? = null
    private var continueButton: View? = null
    private var insertButton: View? = null
    private var limitViewStub: ViewStub? = null
    private var limitView: View? = null

    /**
     * Subclassing TypeToken lets Gson recover the List<Block?> element type despite erasure;
     * fetchWriteResult uses it.
     */
    private class BlockListType : TypeToken<List<Block?>?>()

    private val handler = Handler(Looper.getMainLooper())

    private var jsBridge: AiJsBridge? = null
    internal var callback: AiComposerCallback? = null
    /**
     * URL of the editor page requested by startRequest; onPageFinished compares against it to
     * decide when the page is ready.
     */
    private var aiCeUrl = ""
    /**
     * Set by startRequest before the page loads; SetupParamsProvider reads it to build the setup
     * script and returns an empty script while it is null.
     */
    internal var requestInfo: AiRequestInfo? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onFinishInflate() {
        Logger.i("AiComposer_ ai composer finishInflate")
        // Any exception during setup is logged and swallowed, so the view may keep only the fields
        // assigned before the failure; the other methods use null-checked access and become no-ops
        // on missing views.
        runCatching {
            ceWebView = findViewById(R.id.ai_web_view)
            resultLayout = findViewById(R.id.ai_generate_result_bottom_layout)
            findViewById<TextView>(R.id.tv_ai_disclaimer)?.text = RemoteConfig.getInstance().getValue("", "aigc_disclaimer_text")
            continueButton = findViewById(R.id.ai_continue_write)
            insertButton = findViewById(R.id.ai_insert_content)
            limitViewStub = findViewById(R.id.ai_0_limit_view_stup)
            // Both buttons go through the companion helpers, which take the composer explicitly.
            continueButton?.setOnClickListener { continueWrite(this) }
            insertButton?.setOnClickListener { refreshWriteResult(this) }
            ceWebView?.apply {
                this@AiComposer.isVerticalScrollBarEnabled = false
                this@AiComposer.isHorizontalScrollBarEnabled = false
                setVerticalScrollbarOverlay(true)
            }
            ceWebView?.setBackgroundColor(0)
            ceWebView?.background?.alpha = 0
            // getCurrentWebViewPackage and setRendererPriorityPolicy need API 26, hence the
            // version gate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val packageInfo = WebView.getCurrentWebViewPackage()
                if (packageInfo != null) {
                    Logger.d("WebView version: ${packageInfo.versionName}")
                }
                setRenderPriority()
            }
            if (AppGlobals.featureUtil.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            ceWebView?.settings?.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                displayZoomControls = false
                domStorageEnabled = true
                databaseEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                allowFileAccess = true
            }
            ceWebView?.webViewClient = object : RenderSafeWebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    Logger.i("AiComposer_ url = $url ")
                    // Only the page named by startRequest flips the flags, so other loads in this
                    // WebView, such as the initial loadData, do not mark it ready.
                    if (aiCeUrl == url) {
                        ready = true
                        loading = false
                    }
                    super.onPageFinished(view, url)
                }
            }
            // Keeps an existing bridge instead of replacing it, so the interface registered below
            // stays the same object.
            if (jsBridge == null) {
                ceWebView?.let {
                    jsBridge = AiJsBridge(handler, it, AiEventHandler(this), SetupParamsProvider(this))
                }
            }
            jsBridge?.let {
                // The page's JavaScript reaches the bridge under the name noteEditor.
                ceWebView?.addJavascriptInterface(it, "noteEditor")
            }
            ceWebView?.loadData("", "text/html", null)
            super.onFinishInflate()
        }.onFailure {
            Logger.e("load ai ce error!", it)
        }
    }

    /**
     * ready becomes true once the editor page has finished loading; loading blocks duplicate loads
     * while one is in flight.
     */
    private var ready = false
    private var loading = false
    fun setRenderPriority() {
        // Passing false for waivedWhenNotVisible keeps the important priority even while the view
        // is hidden.
        ceWebView?.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
    }

    fun hideResultLayout() {
        resultLayout?.visibility = View.GONE
    }

    fun showResultLayout() {
        resultLayout?.visibility = View.VISIBLE
    }

    // 首次使用时加载额度限制视图并显示
    internal fun showLimitView() {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls
        // just make it visible again; its close button reports onRequestRejected.
        if (limitView == null) {
            limitView = limitViewStub?.inflate()
            limitView?.findViewById<View>(R.id.ai_0_limit_close)?.setOnClickListener { onRequestRejected(this) }
        }
        limitView?.visibility = View.VISIBLE
    }

    /**
     * stop AI generating.
     */
    fun stopAi() {
        this.jsBridge?.execCommand(CommandRequest(CommandType.AI_STOP))
    }

    fun disableContinue() {
        // Dims to 30% opacity as well as disabling clicks; enableContinue restores both.
        continueButton?.alpha = 0.3f
        continueButton?.isEnabled = false
    }

    /** Runs [callback] after the messages already queued for this view, once generation has ended. */
    fun doOnGenerateEnd(callback: () -> Unit) {
        post(callback)
    }

    fun enableContinue() {
        continueButton?.alpha = 1f
        continueButton?.isEnabled = true
    }

    /**
     * Asks the page for the current result and delivers it parsed into blocks; callback gets null
     * when the page returns nothing or the JSON cannot be parsed.
     */
    fun queryWriteResult(callback: ((List<Block?>?) -> Unit)?) {
        jsBridge?.queryCommandValue(CommandRequest(CommandType.AI_WRITE_RESULT), true) { result ->
            fetchWriteResult(result, callback)
        }
    }

    companion object {
        @JvmStatic
        fun handleWriteResult(composer: AiComposer, result: String?) {
            Logger.i("ai write result=$result ")
            if (result != null) {
                composer.callback?.onWriteResult(result)
            }
        }

        /**
         * Bound to the insert button: fetches the raw result JSON and hands it unparsed to
         * callback.onWriteResult; a null result is dropped without notifying.
         */
        fun refreshWriteResult(composer: AiComposer) {
            composer.jsBridge?.queryCommandValue(CommandRequest(CommandType.AI_WRITE_RESULT), true) { result ->
                handleWriteResult(composer, result)
            }
        }

        fun fetchWriteResult(result: String?, callback: ((List<Block?>?) -> Unit)?) {
            Logger.i("ai write result=$result ")
            if (result == null) {
                callback?.invoke(null)
                return
            }
            // runCatching turns malformed JSON into null instead of an exception, so callers see
            // the same null as for a missing result.
            val blockList = result.runCatching {
                GsonProvider.gson.fromJson<List<Block?>?>(this, BlockListType().type)
            }.getOrNull()
            callback?.invoke(blockList)
        }

        /**
         * Bound to the continue button: commands the page first, then notifies callback.
         */
        fun continueWrite(composer: AiComposer) {
            composer.jsBridge?.execCommand(CommandRequest(CommandType.AI_CONTINUE))
            composer.callback?.onContinueWrite()
        }

        fun onRequestRejected(composer: AiComposer) {
            composer.callback?.onRequestRejected()
        }
    }

    fun setCallback(callback: AiAssistantCallback?) {
        this.callback = callback
    }

    fun startRequest(aiCeUrl: String, info: AiRequestInfo?) {
        val webView = ceWebView
        if (webView != null) {
            // Example: a first call with url U loads U and stores info; a second call before U
            // finishes is dropped with a warning; once onPageFinished sees U, calls send info as
            // an AI_REQUEST command and ignore the url argument.
            if (ready) {
                jsBridge?.let {
                    val commandRequest = CommandRequest(CommandType.AI_REQUEST)
                    // A null info serializes to the JSON text null.
                    val infoStr = Gson().toJson(info)
                    commandRequest.setObjectData(infoStr)
                    it.execCommand(commandRequest)
                }
            } else {
                if (loading) {
                    // 已经在加载ce了 直接退出
                    Logger.w("load ai Ce editor is already loading!")
                    return
                }
                this.aiCeUrl = aiCeUrl
                loading = true
                // On this path no AI_REQUEST command is sent; the info is left for
                // SetupParamsProvider to read.
                requestInfo = info
                webView.loadUrl(aiCeUrl)
            }
        } else {
            Logger.w("load ai Ce editor WebViewAvailable : false ")
        }
    }

    fun releaseWebView() {
        ceWebView?.shutdown()
    }

    fun clearCallback() {
        callback = null
    }

    fun setHeight(height: Int) {
        // Sizes both the composer and its WebView to the same height; where layout params are
        // still null, that assignment is skipped.
        layoutParams?.height = height
        ceWebView?.layoutParams?.height = height
    }
}
