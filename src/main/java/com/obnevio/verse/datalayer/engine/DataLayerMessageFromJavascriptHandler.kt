/*
 * Receives messages from the web page through a WebView JavaScript bridge, parses their JSON with
 * Moshi and routes them by event name. Request events go to the delegate, response events complete
 * a pending callback found by message id, and command response events either complete a callback
 * stored under the event name or go to the delegate as a new request. The pending-callback map and
 * the mutex come from the constructor, so the code that registers callbacks shares them, and each
 * lookup, call and removal here happens under that mutex.
 */
package com.obnevio.verse.datalayer.engine

import android.webkit.JavascriptInterface
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.DataLayerCallbackWrapper
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.JavascriptCommunicationType
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import com.obnevio.verse.datalayer.model.rsp.BaseAsyncDataLayerResponseParameter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * This class handles the messages from the javascript
 * 1. Convert the json string to data model
 * 2. The callbacks from the javascript
 * 3. The requests/commands from the javascript
 */
internal class DataLayerMessageFromJavascriptHandler(
    private val scope: CoroutineScope,
    private val pendingCallbacks: ConcurrentHashMap<String, DataLayerCallbackWrapper>,
    private val mutex: Mutex,
    private val delegate: DataLayerDelegate? = null
) : KoinComponent {

    private val moshi: Moshi by inject()

    /**
     * Only command types that define a response event name can be matched; the filtered list is
     * built on first use and then reused.
     */
    private val responseCommandTypes by lazy { DataLayerCommandType.values().filter { type -> type.commandRspTypeString != null } }

    interface DataLayerDelegate {
        suspend fun <T : CommonDataLayerParameter> dispatchRequest(request: T)
        fun awaitResponse(id: String)
        fun getSetupResult()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun handleJavascriptEvent(event: String, info: String) {
        // The bridge method returns at once and the work runs on the Default dispatcher, so
        // several events can be handled at the same time; the mutex keeps them from consuming the
        // same callback.
        scope.launch(Dispatchers.Default) {
            Logger.d("handleJavascriptEvent: $event, $info, thread:${Thread.currentThread()}")
            if (JavascriptCommunicationType.REQUEST.commandTypeString == event) {
                runCatching {
                    // The JSON is parsed twice: first into the base request type to read its name,
                    // then into the concrete parameter class that the name maps to.
                    moshi.adapter(BaseAsyncDataLayerRequestParameter::class.java).fromJson(info)?.let {
                        moshi.adapter(it.name.requestParameterType).fromJson(info)
                    }
                }.let {
                    val request: CommonDataLayerParameter? = it.getOrNull()
                    // A successful parse that yields null is only logged at debug level, while
                    // exceptions are logged as errors below.
                    if (it.isSuccess) {
                        if (request != null) {
                            delegate?.dispatchRequest(request)
                        } else {
                            Logger.d("handleJavascriptEvent: request parameter is null($info)")
                        }
                    }
                    it.onFailure { e ->
                        Logger.e("handleJavascriptEvent: failed to dispatch the request from webview, $event, $info", e)
                    }
                }
                // End of processing the request from webview
                return@launch
            }

            if (JavascriptCommunicationType.RESPONSE.commandTypeString == event) {
                // Parsing, callback lookup and removal all run under the lock, so a response and a
                // timeout or cancellation cannot both claim one callback.
                mutex.withLock {
                    val response = runCatching {
                        moshi.adapter(BaseAsyncDataLayerResponseParameter::class.java).fromJson(info)
                    }.onFailure { throwable ->
                        Logger.e("handleJavascriptEvent: failed to convert the response:$throwable", throwable)
                    }.getOrNull()

                    if (response == null) {
                        Logger.e("handleJavascriptEvent: failed to dispatch the request from webview, $event, $info")
                        return@withLock
                    }

                    // The let block ends with the delegate call, so handled is non-null exactly
                    // when a callback was registered for this id.
                    val handled = pendingCallbacks[response.id]?.let { callbackWrapper ->
                        runCatching {
                            moshi.adapter(callbackWrapper.commandType.responseParameterType).fromJson(info)
                        }.onFailure { throwable ->
                            Logger.e("handleJavascriptEvent: failed to convert:$throwable", throwable)
                        }.let {
                            // If the typed parse fails, the callback still runs with null, so the
                            // waiting caller is always answered.
                            callbackWrapper.callback.accept(it.getOrNull())
                        }
                        // The entry is removed after the callback runs, and only then is the
                        // delegate told that the id is answered.
                        pendingCallbacks.remove(response.id)
                        delegate?.awaitResponse(response.id)
                    }

                    // A response whose id was already removed, for example after a timeout, is
                    // only logged.
                    if (handled == null) { // Can't find the callback, this may be a timed out request
                        Logger.e("handleJavascriptEvent: failed to find the callback for the response: $response, maybe this request was cancelled(Timed out)")
                    }
                }

                return@launch
            }

            // Any other event is checked against every response command type, and each type whose
            // response name matches is handled.
            responseCommandTypes.forEachIndexed { _, commandType ->
                if (event == commandType.commandRspTypeString) {
                    // Because this runs before parsing, the delegate learns of the setup response
                    // even when its JSON cannot be parsed.
                    if (event == DataLayerCommandType.SETUP.commandRspTypeString) {
                        // The setup response is reported to the delegate before it is parsed
                        delegate?.getSetupResult()
                    }

                    runCatching {
                        // The response class is tried first and the request class second; a type
                        // with neither gives null, which is logged below.
                        when {
                            commandType.responseParameterType != null ->
                                moshi.adapter(commandType.responseParameterType).fromJson(info)

                            commandType.requestParameterType != null ->
                                moshi.adapter(commandType.requestParameterType).fromJson(info)

                            else -> null
                        }
                    }.onFailure {
                        Logger.e("Failed to handle the command from webview, $event, $info", it)
                    }.let {
                        val command = it.getOrNull()
                        if (command != null) {
                            mutex.withLock {
                                // Here the callback is keyed by the event name, not a message id,
                                // so only one callback per command type can wait at a time.
                                val callbackWrapper = pendingCallbacks[event]
                                if (callbackWrapper != null) {
                                    callbackWrapper.callback.accept(command)
                                    pendingCallbacks.remove(event)
                                    // As with id-based responses, the delegate is told only after
                                    // the callback has run and its entry has been removed.
                                    delegate?.awaitResponse(event)
                                } else {
                                    // No pending callback: dispatch the command to the delegate
                                    delegate?.dispatchRequest(command)
                                }
                            }
                        } else {
                            Logger.e("handleJavascriptEvent: failed to dispatch the command from webview, $event, $info")
                        }
                    }
                }
            }
        }
    }
}
