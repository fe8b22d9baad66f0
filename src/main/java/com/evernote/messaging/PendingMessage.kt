package com.evernote.messaging

import com.evernote.thrift.message.Message

/**
 * A message that is queued for sending but not yet in the thread: the message, its local id in
 * the outbound messages and the outbound thread it goes to (-1 when it goes to a server thread).
 */
class PendingMessage(@JvmField val message: Message, @JvmField val id: Long, @JvmField val outboundThreadId: Long) {

    /** True for the reshare of a note or notebook that goes with a message rather than a typed message. */
    val isReshareMessage: Boolean
        get() = message.isReshareMessage
}
