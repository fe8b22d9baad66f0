package com.evernote.messaging

import android.content.Context
import android.os.AsyncTask
import com.evernote.client.Account
import com.evernote.client.MessageSyncService
import com.evernote.messaging.notesoverview.NotesOverviewItem
import com.evernote.publicinterface.NotesContract
import io.reactivex.Observable

/** Reads the account's message threads: who shared notes with the user. */
class MessageUtil(private val account: Account) {

    /** The people of the first [limit] identities the threads name. */
    fun observeThreads(limit: Int): Observable<NotesOverviewItem> = observeAllThreads().take(limit.toLong())

    /** The people of every identity the threads name, by name. */
    fun observeAllThreads(): Observable<NotesOverviewItem> = Observable.fromCallable {
        val items = ArrayList<NotesOverviewItem>()
        account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("contact_name", "photo_url"),
            null, null, "contact_name")?.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(NotesOverviewItem(cursor.getString(0), cursor.getString(1)))
            }
        }
        items
    }.flatMapIterable { it }

    /**
     * Deletes a thread off the main thread: an outbound thread (not yet on the server) with its
     * participants, else a synced thread with its attachments.
     */
    class DeleteThreadTask(
        context: Context,
        private val account: Account,
        private val threadId: Long,
        private val isOutbound: Boolean
    ) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            if (isOutbound) {
                MessageSyncService.removeOutboundThread(account, threadId)
            } else {
                MessageSyncService.deleteThread(account, threadId)
            }
            return null
        }
    }
}
