package com.evernote.ui.templates.gallery

import com.evernote.android.ce.javascript.bridge.BridgeMessage

/** What the template gallery screen hands its view model. */
sealed class UiEvent {
    /** A message the gallery's web page sent over the JavaScript bridge. */
    data class JsRequestEvent(val bridgeMessage: BridgeMessage) : UiEvent()
}
