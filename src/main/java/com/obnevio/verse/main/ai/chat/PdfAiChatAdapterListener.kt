/*
 * Handles a click on a suggested question: logs it, sends that question as a chat message and
 * hides the keyboard.
 */
package com.obnevio.verse.main.ai.chat

class PdfAiChatAdapterListener(
    private val activity: PdfAiChatActivity
) : IntentClickedListener {

    override fun onLinkClicked(question: String?) {
        activity.trackEvent("click_question_advise")
        activity.sendQuestion(question)
        activity.hideKeyboard()
    }
}
