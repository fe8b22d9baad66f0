/*
 * Counts deleted notes off the main thread. Only if the fragment is still attached afterwards does
 * it hand the count to the UI thread, which shows the empty-trash dialog.
 */
package com.evernote.ui

import com.evernote.client.Account

internal class ExpungeNoteCountThread(private val account: Account, val fragment: EvernoteFragment, val noteGuids: MutableList<String>, val isLinked: Boolean) : Thread() {

    override fun run() {
        val count = account.noteHelper().countDeletedNotes(false)
        if (!fragment.isAttachedToActivity()) {
            return
        }
        val activity = fragment.mActivity
        activity!!.runOnUiThread(ShowExpungeDialogRunnable(this, count))
    }
}
