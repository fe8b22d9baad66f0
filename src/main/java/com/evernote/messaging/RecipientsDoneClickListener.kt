package com.evernote.messaging

import android.view.View

/**
 * The done button shown after the recipients of a failed thread were put back in the recipient
 * field: the corrected recipients become the participants and the field closes again.
 */
class RecipientsDoneClickListener(private val fragment: MessageThreadChatFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.syncRecipients()
        view.visibility = View.GONE
        fragment.setRecipientFieldVisibility(View.GONE)
        fragment.refreshUi()
    }
}
