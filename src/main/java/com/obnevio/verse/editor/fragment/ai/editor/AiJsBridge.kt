/*
 * Connects Kotlin with the editor JavaScript in a web view. Outgoing commands go through a queued
 * JavascriptExecutor. Each command's callback is stored by command id in a CallbackRegistry, and
 * the matching @JavascriptInterface method completes it by that id: commandExecuted, sendData,
 * sendState or commandEnabled. Loading starts when the page calls onWebViewLoaded. onReady then
 * asks the executor to run its next command. shutdown makes later value queries answer null.
 */
package com.obnevio.verse.editor.fragment.ai.editor

import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import com.evernote.ui.util.EnWebView
import com.obnevio.verse.editor.ce.CallbackRegistry
import com.obnevio.verse.editor.ce.EditorCommand
import com.obnevio.verse.editor.ce.JavascriptExecutor
import com.obnevio.verse.editor.ce.JsCommand

import bridge.BaseError as CeEvent
import events.CeEventFactory

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import logging.Logger

/**
 * AI调用CE的接口类
 */
@Keep
class AiJsBridge(
    private val mHandler: Handler,
    webView: EnWebView,
    private val eventInvoker: ((CeEvent) -> Unit),
    private val getSetupParamInvoker: (() -> String)
) {
    /**
     * 执行JS命令的Executor
     */
    lateinit var jsExecutor: JavascriptExecutor

    /**
     * Posted on mHandler by onReady, so runNext runs on the handler's thread and not on the thread
     * WebView uses for interface calls.
     */
    private val onReadyRunnable: Runnable = Runnable {
        jsExecutor.runNext()
    }

    /**
     * Cleared only by shutdown. After that, queryCommandValue answers null instead of queuing.
     */
    private var isActive = true

    /**
     * Registries keyed by command id. Each completes the callback registered under that id with
     * the result sent back from JavaScript.
     */
    private var queryValueCallbacks: CallbackRegistry<String>? = CallbackRegistry(mHandler)
    private var queryStateCallbacks: CallbackRegistry<Boolean>? = CallbackRegistry(mHandler)
    private var execCommandCallbacks: CallbackRegistry<Int>? = CallbackRegistry(mHandler)
    private var queryCommandEnabledCallbacks: CallbackRegistry<Boolean>? = CallbackRegistry(mHandler)

    init {
        jsExecutor = JavascriptExecutor(webView)
    }


    //region: Java -> JavaScript

    /**
     * Queues up a command, allowing duplicates and without a callback.
     */
    fun execCommand(builder: EditorCommand.CommandRequest) {
        // Defaults: duplicate registrations are allowed, and no callback is given.
        execCommand(builder, true, null)
    }

    fun execCommand(
        builder: EditorCommand.CommandRequest,
        allowDupes: Boolean,
        callBack: Consumer<Int>?
    ) {
        execCommand(builder.buildExecCommand(), allowDupes, callBack)
    }

    /**
     *
     * @param command
     * *
     * @param allowDupes     whether duplicates are allowed when registering the callback
     * *
     * @param callback       callback to fire after command has finished executing
     */
    fun execCommand(
        command: EditorCommand,
        allowDupes: Boolean,
        callback: Consumer<Int>?
    ) {
        // The callback is registered before submission, so it is in place before the command can
        // complete. Unlike queryCommandValue, this method makes no isActive check.
        execCommandCallbacks?.register(command.id, allowDupes, callback)
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "execCommand(): id: " + command.id + " ### " + command, null)
        }
        jsExecutor.submit(command)
    }

    fun queryCommandValue(
        request: EditorCommand.CommandRequest,
        allowDupes: Boolean,
        callback: Consumer<String>
    ) {
        val command = request.buildQueryValueCommand()
        if (!isActive) {
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "queryCommandValue() called when not active - command: $command", null)
            }
            // An inactive bridge hands null to the callback at once, and nothing is registered or
            // queued.
            callback.accept(null)
            return
        }
        queryValueCallbacks!!.register(command.id, allowDupes, callback)
        jsExecutor.submit(command)
    }

    /**
     * Callbacks are cancelled only if the executor actually removed a command with that id. All
     * four registries are cancelled because the id could belong to any of them.
     */
    fun removeById(id: Int): JsCommand? {
        val removed = jsExecutor.removeById(id)
        if (removed != null) {
            execCommandCallbacks?.cancel(id)
            queryStateCallbacks?.cancel(id)
            queryValueCallbacks?.cancel(id)
            queryCommandEnabledCallbacks?.cancel(id)
        }
        return removed
    }

    /**
     * Resets the JS executor.
     */
    fun reset() {
        jsExecutor.reset()
    }

    /**
     * Called by the JS side when it is ready; runs the next queued command on the handler.
     */
    @JavascriptInterface
    fun onReady() {
        mHandler.post(onReadyRunnable)
    }

    /**
     * Also exposed to JavaScript. Returns a fixed name for the bridge.
     */
    @JavascriptInterface
    override fun toString(): String {
        return "ai_javascript_interface"
    }

    //endregion

    //region: JavaScript -> Java

    @JavascriptInterface
    fun handleJavascriptEvent(eventName: String, info: String?): Boolean {
        try {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "event name is $eventName", null)
            }
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "event info is $info", null)
            }
            // A null from the factory is only logged, and the method still returns true. False
            // comes only when an exception is thrown, for example by the factory or by
            // eventInvoker.
            val event = CeEventFactory.create(eventName, info)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "event CeEvent is $event", null)
            }
            if (event != null) {
                eventInvoker.invoke(
                    event
                )
            } else if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "event is null or not register!", null)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JavascriptInterface
    @Throws(Exception::class)
    fun commandEnabled(callbackId: Int, result: Boolean) {
        queryCommandEnabledCallbacks?.complete(callbackId, result)
    }

    @JavascriptInterface
    @Throws(Exception::class)
    fun commandExecuted(callbackId: Int) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "commandExecuted $callbackId", null)
        }
        // The command id doubles as the Int result passed to execCommand's callback.
        execCommandCallbacks?.complete(callbackId, callbackId)
    }

    @JavascriptInterface
    @Throws(Exception::class)
    fun sendState(callbackId: Int, state: Boolean) {
        queryStateCallbacks?.complete(callbackId, state)
    }

    @JavascriptInterface
    @Throws(Exception::class)
    fun sendData(callbackId: Int, data: String) {
        queryValueCallbacks?.complete(callbackId, data)
    }
    ///////////////////////////////////////////////////////////////////////////
    // 加载CE的JS
    ///////////////////////////////////////////////////////////////////////////

    fun setup(callerName: String) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "loadCe  " + callerName + " initialize()", null)
        }
        // getSetupParamInvoker runs on the I/O scheduler, and the executor is initialized on the
        // main thread with its result.
        Single.fromCallable { getSetupParamInvoker() }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                jsExecutor.initialize(it)
            }

    }

    @JavascriptInterface
    fun onWebViewLoaded() {
        setup("onWebViewLoaded")
    }

    /**
     * Shuts down the loaded JS editor and marks the bridge as inactive.
     */
    fun shutdown() {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "SHUTTING DOWN BRIDGE", null)
        }
        // The shutdown command is submitted like any other command. isActive is cleared right
        // after, so later value queries fail at once.
        jsExecutor.submit(JavascriptExecutor.SHUTDOWN_COMMAND)
        isActive = false
    }
    //endregion

    companion object {
        private const val TAG = "AiJsBridge_"

        /** setup's subscriber: the built setup parameters go to the given callback. */
        @JvmStatic
        fun invokeSetupCallback(params: Any?, callback: (Any?) -> Unit) = callback(params)
    }


}
