package com.evernote.ui.helper

import com.evernote.client.Account
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.publicinterface.NotesContract
import com.evernote.shared.util.RestrictionsUtil
import java.util.Optional

/** Reads facts about a notebook joined from another account. */
object NotebookLookup {

    /** The restrictions of the linked notebook [guid]; the usual ones while it is not on the device. */
    @JvmStatic
    fun fetchRestrictions(account: Account, guid: String?): Optional<NotebookRestrictions> {
        val flags = guid?.let {
            account.getProvider().query(NotesContract.LinkedNotebooks.CONTENT_URI, arrayOf("notebook_restrictions"),
                "guid=?", arrayOf(it), null)?.use { c -> if (c.moveToFirst()) c.getInt(0) else null }
        }
        return Optional.of(if (flags != null) RestrictionsUtil.fromFlags(flags) else RestrictionsUtil.defaultRestrictions())
    }
}
