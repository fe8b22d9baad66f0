package com.evernote.messaging

import com.evernote.thrift.message.Message

/**
 * One row of the chat: a message of the thread, or the note/notebook reshare that went out with
 * it ([reshare], null for a plain message).
 */
open class ChatMessage @JvmOverloads constructor(private val message: Message, private val reshare: PendingMessage? = null) {

    fun getMessage(): Message = message

    fun getReshare(): PendingMessage? = reshare

    fun getSentAt(): Long = message.sentAt

    /** The server id of the message; -1 while it has none (still pending). */
    fun getMessageId(): Long = if (message.isSetId) message.id else -1L
}
