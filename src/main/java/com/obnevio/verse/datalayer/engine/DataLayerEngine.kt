/*
 * Hosts a WebView as a JavaScript bridge: commands become script strings that run on the
 * background handler's thread, and replies come back through the JavaScript interface handler,
 * which is given this engine's pending-request map and mutex. Requests that expect a later reply
 * are stored in that map by key with a 30-second timeout message. The handler either cancels that
 * timeout through awaitResponse or, if no reply comes, onMessageIsReadyForCheckTimeout answers the
 * callback with null. Status becomes READY when setup reports back and NOT_READY when the WebView
 * is destroyed.
 */
package com.obnevio.verse.datalayer.engine

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.os.Handler
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.DataLayerCallbackWrapper
import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.datalayer.model.ParameterCallback
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import com.obnevio.verse.datalayer.model.req.BaseSyncDataLayerRequestParameter
import com.obnevio.verse.datalayer.model.req.SetupParameterSyncReq
import com.obnevio.verse.datalayer.model.rsp.BaseAsyncDataLayerResponseParameter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import network.UserAgentInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import logging.Logger

/**
 * Acts both as the WebView's client, for page and SSL events, and as the delegate the JavaScript
 * handler calls back into.
 */
@SuppressLint("SetJavaScriptEnabled")
class DataLayerEngine(
        internal val innerDataLayerStatus: MutableStateFlow<DataLayerStatus>,
        internal val innerDataLayerNotifyEvent: MutableSharedFlow<CommonDataLayerParameter>,
        private val webViewBackgroundHandler: Handler
) : WebViewClient(), DataLayerMessageFromJavascriptHandler.DataLayerDelegate {

    companion object {
        /**
         * Time before an unanswered request is resolved with null, posted as 30000 ms.
         */
        private const val WEBVIEW_COMMAND_TIMED_OUT_SECONDS = 30L
        /**
         * Marks timeout messages; awaitResponse removes messages by this value together with the
         * request key.
         */
        private const val WHAT_TIME_OUT_MESSAGE = 666
    }

    /**
     * Written by initWebView and destroyWebView and read from other threads by runJavascript,
     * hence volatile; while it is null, scripts are skipped.
     */
    @Volatile
    private var webView: WebView? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the others; once stop cancels this
     * scope, later launches on it do not run.
     */
    private val defaultScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Maps a request key, either an async request's id or a sync command's response type string,
     * to the callback waiting for its reply; a second entry under the same key replaces the first.
     */
    private val pendingFromRequestToResponse = ConcurrentHashMap<String, DataLayerCallbackWrapper>()

    // Guards the pending map while a timed-out request is resolved
    private val mutex = Mutex()

    /**
     * Receives calls from page script under the registered interface name and is given the same
     * scope, pending map and mutex, so replies and timeouts act on the same entries.
     */
    private val javascriptHandler = DataLayerMessageFromJavascriptHandler(
            defaultScope, pendingFromRequestToResponse, mutex, this@DataLayerEngine
    )

    init {
        // Started once at construction on the default dispatcher.
        defaultScope.launch(Dispatchers.Default) {
            notifyWebReadEventCollector()
        }
    }

    fun initWebView(context: Context, initUrl: String) {
        // Repeated calls do nothing once a WebView exists.
        if (webView == null) {
            WebView(context).also { webview ->
                webview.settings.run {
                    javaScriptEnabled = true
                    allowFileAccess = true
                    domStorageEnabled = true
                    databaseEnabled = true
                    userAgentString = UserAgentInterceptor.buildUserAgent()
                }
                // Undoes an earlier pauseTimers from destroyWebView, which acts on every WebView
                // in the process.
                webview.resumeTimers()
                webview.webViewClient = this
                webview.addJavascriptInterface(javascriptHandler, "Evernote")
                webview.loadUrl(initUrl)
                webView = webview
            }
        }
    }

    /**
     * Blanks the page and detaches the JavaScript interface before clearing stored data and
     * destroying the view, then drops every queued handler task and message, including pending
     * timeouts and unsent scripts, and reports NOT_READY.
     */
    private fun destroyWebView() {
        webView?.run {
            loadUrl("about:blank")
            settings.run { javaScriptEnabled = false }
            removeJavascriptInterface("Evernote")
            clearSslPreferences()
            clearHistory()
            clearCache(true)
            clearFormData()
            stopLoading()
            removeAllViews()
            pauseTimers()
            destroy()
        }
        webView = null
        webViewBackgroundHandler.removeCallbacksAndMessages(null)
        innerDataLayerStatus.value = DataLayerStatus.NOT_READY
    }

    /**
     * With no WebView the script is skipped and the callback is never called.
     */
    fun runJavascript(javascript: String, callback: ValueCallback<String>?) {
        webView?.evaluateJavascript(javascript, callback)
    }

    /**
     * The callback receives the script's own result string once it runs on the handler thread.
     */
    private fun postJavascriptWithCallback(javascript: String, callback: ValueCallback<String>?) {
        webViewBackgroundHandler.post { runJavascript(javascript, callback) }
    }

    /**
     * The what and obj set here are the pair that awaitResponse later removes.
     */
    private fun scheduleTimeout(requestKey: String) {
        val msg = Message.obtain()
        msg.what = WHAT_TIME_OUT_MESSAGE
        msg.obj = requestKey
        webViewBackgroundHandler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(WEBVIEW_COMMAND_TIMED_OUT_SECONDS))
    }

    fun start(context: Context) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "Starting the engine", null)
        }
        // Page loading is queued on the handler thread instead of running on the caller's.
        webViewBackgroundHandler.post(IndexPageLoader(this@DataLayerEngine, context))
    }

    fun stop() {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "Stopping the engine", null)
        }
        // Waiting callbacks are dropped without being called, and the destroy task runs only after
        // tasks already queued on the handler.
        pendingFromRequestToResponse.clear()
        webViewBackgroundHandler.post { destroyWebView() }
        // Cancels the collector started in init and any command or timeout coroutine still
        // running.
        defaultScope.cancel(CancellationException("Stop engine is triggered, All scopes will be cancelled.", null))
    }

    private fun postJavascript(javascript: String) {
        webViewBackgroundHandler.post { runJavascript(javascript, null) }
    }

    /**
     * Called when a reply for the key arrives; removing the timeout message keeps the null
     * callback from firing.
     */
    override fun awaitResponse(requestKey: String) {
        webViewBackgroundHandler.removeMessages(WHAT_TIME_OUT_MESSAGE, requestKey)
    }

    override fun getSetupResult() {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "onDataLayerJavascriptReady: SETUP DONE, thread: ${Thread.currentThread()}", null)
        }
        // READY lets every command type through executeDataLayerCommand.
        innerDataLayerStatus.value = DataLayerStatus.READY
    }

    override suspend fun <T : CommonDataLayerParameter> dispatchRequest(parameter: T) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "onDataLayerRequestFromJavascript: $parameter", null)
        }
        // Passes a request that came from page script to collectors of the notify event flow.
        innerDataLayerNotifyEvent.emit(parameter)
    }

    fun <T : CommonDataLayerParameter> executeDataLayerCommand(
            dataLayerCommandParameter: T,
            onResponseFromJs: ParameterCallback<CommonDataLayerParameter>?
    ) {
        // Returns at once; the work runs on the default scope.
        defaultScope.launch(Dispatchers.Default) {
            // For example, with status NOT_READY a SetupParameterSyncReq passes, while any other
            // command is logged and dropped and its callback is never called.
            if (innerDataLayerStatus.value != DataLayerStatus.READY &&
                    innerDataLayerStatus.value != DataLayerStatus.SETUP_IN_PROGRESS &&
                    dataLayerCommandParameter !is SetupParameterSyncReq
            ) {
                if (Logger.isLoggable(5, null)) {
                    Logger.log(5, "executeDataLayerCommand: the state is not ready, skip this request", null)
                }
                return@launch
            }

            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "executeDataLayerCommand: $dataLayerCommandParameter", null)
            }
            // Parameters that match none of the three base types fall to the no-op branch.
            when (dataLayerCommandParameter) {
                is BaseAsyncDataLayerRequestParameter -> {
                    if (onResponseFromJs != null) {
                        // The callback is stored before the script is posted so a fast reply finds
                        // it; without a callback nothing is stored or timed.
                        pendingFromRequestToResponse[dataLayerCommandParameter.id] =
                                DataLayerCallbackWrapper(dataLayerCommandParameter.name, onResponseFromJs)
                    }
                    postJavascript(dataLayerCommandParameter.generateExecutableJavascriptString())
                    if (onResponseFromJs != null) scheduleTimeout(dataLayerCommandParameter.id)
                }
                is BaseAsyncDataLayerResponseParameter -> {
                    // No entry is stored; the script's return value reaches the caller through the
                    // wrapper callback.
                    postJavascriptWithCallback(
                            dataLayerCommandParameter.generateExecutableJavascriptString(),
                            ModelReplyCallback(onResponseFromJs)
                    )
                }
                is BaseSyncDataLayerRequestParameter -> {
                    // With a response type string, the reply arrives later through the bridge
                    // under that key; without one, the script's return value is used directly.
                    val rspTypeString = dataLayerCommandParameter.name.commandRspTypeString
                    if (rspTypeString != null) {
                        if (onResponseFromJs != null) {
                            pendingFromRequestToResponse[rspTypeString] =
                                    DataLayerCallbackWrapper(dataLayerCommandParameter.name, onResponseFromJs)
                        }
                        postJavascript(dataLayerCommandParameter.generateExecutableJavascriptString())
                        if (onResponseFromJs != null) scheduleTimeout(rspTypeString)
                    } else {
                        postJavascriptWithCallback(
                                dataLayerCommandParameter.generateExecutableJavascriptString(),
                                ModelReplyCallbackAlt(onResponseFromJs)
                        )
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Any message whose obj is a String counts as handled, whether or not that key is still
     * pending.
     */
    fun onMessageIsReadyForCheckTimeout(message: Message): Boolean {
        val requestKey = message.obj as? String
        if (requestKey != null) {
            defaultScope.launch(Dispatchers.Default) {
                // Holding the mutex keeps the lookup, null callback and removal together; the
                // JavaScript handler is given the same mutex.
                mutex.withLock {
                    pendingFromRequestToResponse[requestKey]?.let {
                        if (Logger.isLoggable(5, null)) {
                            Logger.log(5, "Found a request(key:$requestKey) is timed out. Now, callback null", null)
                        }
                        // A null value tells the waiting caller that its request timed out.
                        it.callback.accept(null)
                        pendingFromRequestToResponse.remove(requestKey)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Only logs; readiness comes from getSetupResult, not from the page finishing.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "onPageFinished: $url, thread:${Thread.currentThread()}", null)
        }
    }

    /**
     * Leaves the SSL decision to the base WebViewClient.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
    }
}
