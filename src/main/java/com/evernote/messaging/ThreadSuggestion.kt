package com.evernote.messaging

/**
 * An existing thread offered when a new chat starts: [threadId] is the server thread id, or the
 * outbound thread id when [isOutbound] and the thread has no server thread yet ([hasThread] false).
 */
class ThreadSuggestion(
    @JvmField val threadId: Long,
    @JvmField val isOutbound: Boolean,
    @JvmField val hasThread: Boolean
)
