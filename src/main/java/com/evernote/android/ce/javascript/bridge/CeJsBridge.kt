package com.evernote.android.ce.javascript.bridge

import android.webkit.JavascriptInterface
import com.evernote.android.ce.event.CeJavascriptEventParser
import com.evernote.android.ce.event.CeNotification
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * The object the editor page calls through the web view: each call becomes a [BridgeMessage] on
 * [messages]. Events and notifications the app does not know are dropped.
 */
class CeJsBridge(private val eventParser: CeJavascriptEventParser) {

    private val relay = PublishRelay.create<BridgeMessage>()

    fun messages(): Observable<BridgeMessage> = relay

    /** The reply to the request [id]. */
    @JavascriptInterface
    fun onResult(id: Int, result: String?) = relay.accept(BridgeMessage.Result(id, result))

    @JavascriptInterface
    fun onEvent(eventName: String, message: String) {
        eventParser.parse(eventName, message)?.let { relay.accept(BridgeMessage.BridgeEventMessage(it)) }
    }

    @JavascriptInterface
    fun onNotification(name: String, message: String?) {
        CeNotification.lookup[name]?.let { relay.accept(BridgeMessage.BridgeNotificationMessage(it, message)) }
    }
}
