package com.obnevio.verse.main.ai.chat

class PdfAiChatAdapterListener(
    private val activity: PdfAiChatActivity
) : PdfAiChatAdapter.OnLinkClickListener {

    /**
     * A suggested question is sent just as if it had been typed, and then the keyboard is hidden.
     */
    override fun onLinkClick(question: String) {
        activity.onQuestionAdviseClick()
        activity.sendQuestionAction(question)
        activity.hideKeyboardAction()
    }
}
