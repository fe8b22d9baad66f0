/*
 * Wraps each incoming AttachmentEntry in a message-item result UI event; any other input type
 * throws ClassCastException.
 */
package com.evernote.messaging.notesoverview

import com.evernote.messaging.AttachmentEntry
import io.reactivex.functions.Function

object MessageWrapper : Function<Any, Any> {
    override fun apply(t: Any): Any = (t as AttachmentEntry).let { entry ->
        UiEvent.MessageItemResult(entry)
    }
}
