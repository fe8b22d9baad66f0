package com.evernote.messaging

import android.os.Handler
import android.os.Looper
import com.evernote.publicinterface.NotesContract
import logging.Logger
import java.util.ArrayList

/**
 * Reads the threads to offer when a new chat starts (the most recent ones) off the main thread
 * and hands them to the chat screen, which then updates its suggestions and empty state.
 */
class SuggestionsLoader(private val fragment: MessageThreadChatFragment) : Runnable {

    override fun run() {
        val account = fragment.account
        val suggestions = ArrayList<ThreadSuggestion>()
        try {
            account.provider().query(NotesContract.MessageThreads.CONTENT_URI, arrayOf("message_thread_id"), null, null,
                "max_message_id DESC LIMIT $MAX_SUGGESTIONS")?.use { cursor ->
                while (cursor.moveToNext()) {
                    suggestions.add(ThreadSuggestion(cursor.getLong(0), false, true))
                }
            }
        } catch (e: Exception) {
            LOGGER.error("Couldn't load thread suggestions", e)
        }
        Handler(Looper.getMainLooper()).post {
            if (!fragment.mbIsExited) {
                fragment.suggestedThreads = suggestions
                fragment.refreshUi()
            }
        }
    }

    companion object {
        private const val MAX_SUGGESTIONS = 5
        private val LOGGER = Logger(SuggestionsLoader::class.java.simpleName, null)
    }
}
