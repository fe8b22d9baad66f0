package com.evernote.shared.service.notes.store

import com.evernote.api.store.NoteStoreClient
import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.edam.type.Note

/** Reads notes from the account's note store on the service. */
class PayType private constructor() {

    /** The service's copy of the note (metadata only); throws when the service can't be reached. */
    fun getNote(account: Account, guid: String): Note {
        val session = EvernoteService.getSessionForAccount(account)
        val connection = session.syncConnection
        try {
            return (connection.client as NoteStoreClient).getNote(session.authenticationToken, guid)
        } finally {
            connection.release()
        }
    }

    companion object {
        private val INSTANCE = PayType()

        @JvmStatic
        fun getInstance(): PayType = INSTANCE
    }
}
