package com.evernote.android.ce.javascript.bridge

import com.evernote.android.ce.event.CeEvent
import com.evernote.android.ce.event.CeNotification

/** A message the editor page sends over the bridge. */
sealed class BridgeMessage {

    /** The page's reply to the request [id]; [result] is what the command returned, if anything. */
    class Result(val id: Int, val result: String?) : BridgeMessage()

    /** An editor event. */
    class BridgeEventMessage(val ceEvent: CeEvent) : BridgeMessage()

    /** A notification with its raw message. */
    class BridgeNotificationMessage(val notification: CeNotification, val message: String?) : BridgeMessage()
}
