/*
 * Export-result function that scrolls the chat to the bottom on success and ignores failure.
 */
package com.obnevio.verse.main.ai.chat

class PdfAiChatResultCallback(
    private val activity: PdfAiChatActivity
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            activity.scrollRvToBottom()
        }
    }
}
