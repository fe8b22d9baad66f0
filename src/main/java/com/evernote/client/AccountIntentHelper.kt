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

    /**
     * Opens the note a note link (in-app or web) points at, when the note is on the device (among
     * the account's own or its linked notebooks' notes); null otherwise, or for a link naming no note.
     */
    fun getOpenIntent(link: String?, clearTop: Boolean): Intent? {
        if (link.isNullOrEmpty()) {
            return null
        }
        val uri = android.net.Uri.parse(link)
        val guid = when {
            com.evernote.publicinterface.NoteUriBuilder.isNoteLinkUri(uri) ->
                com.evernote.publicinterface.NoteUriBuilder.parseNoteLink(account, uri)?.guid
            com.evernote.publicinterface.NoteUriBuilder.isWebNoteLink(uri) ->
                com.evernote.publicinterface.NoteUriBuilder.NoteLink(link).guid
            else -> null
        } ?: return null
        if (!account.info().findNote(guid, false) && !account.info().findNote(guid, true)) {
            return null
        }
        return getViewNoteIntent(guid, clearTop)
    }
}
