package com.evernote.client

import android.content.Intent
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals

/**
 * Intents that open an account's notes.
 */
class AccountIntentHelper(private val account: Account) {

    /** Opens the note in the note screen; [clearTop] brings an open note screen forward instead. */
    fun getViewNoteIntent(noteGuid: String?, clearTop: Boolean): Intent? {
        if (noteGuid.isNullOrEmpty()) {
            return null
        }
        val intent = Intent("com.obnevio.action.VIEW_NOTE")
            .setClass(AppGlobals.appContext, PhoneNoteActivityResolver.getNoteActivityClass())
            .putExtra("note_guid", noteGuid)
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return AppGlobals.accountManager().putAccountInIntent(intent, account)
    }
}
