package com.evernote.ui.templates.gallery

import com.evernote.android.ce.javascript.bridge.BridgeMessage
import io.reactivex.functions.Function

// wraps a message from the JavaScript bridge into a UI event
internal class BridgeResultMapper : Function<BridgeMessage, UiEvent.JsRequestEvent> {
    /**
     * Each message gets its own event object, with no filtering.
     */
    override fun apply(message: BridgeMessage): UiEvent.JsRequestEvent {
        return UiEvent.JsRequestEvent(message)
    }
}
