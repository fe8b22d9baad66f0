package com.evernote.messaging

/** Tells the thread screen, on the main thread, the id of the thread its chat now shows. */
class ThreadIdUpdate(
    private val listener: MessageThreadFragment.ChatStateListener,
    private val threadId: Long
) : Runnable {
    override fun run() {
        listener.onThreadIdChanged(threadId)
    }
}
