package com.evernote.messaging

import com.evernote.thrift.message.Message

/** What the chat screen is told by its send task and by the message list. */
interface ChatListener {

    /** The message was queued for sending under the local id [id]. */
    fun messageSendComplete(id: Long, message: Message)

    /** Sending failed; [e] is null when no exception came with the failure. */
    fun messageSendFailed(e: Exception?)

    /** The list asks for the thread to be read again. */
    fun onRefreshRequested()

    /** A suggested thread was picked in the list. */
    fun onThreadSuggestionSelected(suggestion: ThreadSuggestion)

    /** The thread became active or inactive. */
    fun onChatStateChanged(active: Boolean)
}
