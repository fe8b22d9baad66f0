package com.obnevio.verse.main.ai.chat

/**
 * Hears a tap on a suggested question in the chat.
 */
interface IntentClickedListener {
    fun onLinkClicked(url: String?)
}
