/*
 * Chained setters collect a note guid, an action code, a reminder flag and an account. build picks
 * the broadcast action from the code and puts the rest into extras.
 */
package com.evernote.publicinterface

import android.content.Intent
import com.evernote.client.Account

/** The broadcast telling the app's screens that a note was made (action 1) or changed (any other). */
class NoteIntentBuilder {
    private var noteGuid: String? = null
    private var action = 0
    private var hasReminder = false
    private var account: Account? = null

    fun setNoteGuid(noteGuid: String?) = apply { this.noteGuid = noteGuid }

    fun setAction(action: Int) = apply { this.action = action }

    fun setHasReminder(hasReminder: Boolean) = apply { this.hasReminder = hasReminder }

    fun setAccount(account: Account?) = apply { this.account = account }

    /**
     * Only action 1 gives SAVE_NOTE_DONE. Every other value, including the default 0, gives
     * NOTE_UPDATED_INTERNAL. user_id is 0 when no account was set.
     */
    fun build(): Intent = Intent(if (action == 1) "com.obnevio.action.SAVE_NOTE_DONE" else "com.obnevio.action.NOTE_UPDATED_INTERNAL")
        .putExtra("guid", noteGuid)
        .putExtra("has_reminder", hasReminder)
        .putExtra("user_id", account?.userId ?: 0)
}
