package com.evernote.messaging

import android.content.Context
import android.os.AsyncTask
import com.evernote.client.Account
import com.evernote.client.MessageSyncService
import com.evernote.messaging.notesoverview.NotesOverviewItem
import com.evernote.publicinterface.NotesContract
import com.evernote.thrift.types.Contact2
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

    /** The thread's messages, oldest first, each with its sender's identity where one is stored. */
    fun getMessages(threadId: Long): List<MessageRow> {
        val rows = ArrayList<MessageRow>()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT m.message_id, m.sender_id, i.identity_id, i.contact_type, i.contact_id, i.name, i.photo_url, i.same_business" +
                " FROM messages m LEFT JOIN identities i" +
                " ON i.identity_id = (SELECT identity_id FROM identities WHERE user_id = m.sender_id LIMIT 1)" +
                " WHERE m.message_thread_id = ? ORDER BY m.message_id", arrayOf(threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val row = MessageRow()
                row.threadId = threadId
                row.messageId = c.getLong(0)
                row.senderId = c.getLong(1)
                row.identityId = c.getLong(2)
                row.contactType = c.getInt(3)
                row.contactId = c.getString(4)
                row.displayName = c.getString(5)
                row.photoUrl = c.getString(6)
                row.sameBusiness = c.getInt(7) != 0
                rows.add(row)
            }
        }
        return rows
    }

    /** A local thread id ([startId]) and an outbound thread id ([endId]); -1 where there is none. */
    class MessageIdRange(@JvmField val startId: Long, @JvmField val endId: Long)

    /**
     * The one-to-one threads with the contact: the synced thread whose participant is the contact's
     * identity, and the outbound (not yet synced) thread addressed to the contact.
     */
    fun findThreadForContact(contact: Contact2): MessageIdRange {
        val db = account.databaseHelper().readableDatabase
        val type = contact.type?.value?.toString() ?: return MessageIdRange(-1, -1)
        val args = arrayOf(contact.id ?: return MessageIdRange(-1, -1), type)
        val local = db.rawQuery("SELECT mt.message_thread_id FROM message_threads mt" +
                " INNER JOIN message_thread_participants p ON p.message_thread_id = mt.message_thread_id" +
                " INNER JOIN identities i ON i.identity_id = p.participant_id" +
                " WHERE mt.group_thread = 0 AND i.contact_id = ? AND i.contact_type = ? LIMIT 1", args).use {
            if (it.moveToFirst()) it.getLong(0) else -1L
        }
        val outbound = db.rawQuery("SELECT ot.id FROM outbound_message_threads ot" +
                " INNER JOIN outbound_thread_contacts c ON c.outbound_thread_id = ot.id" +
                " WHERE ot.group_thread = 0 AND c.contact_id = ? AND c.contact_type = ? LIMIT 1", args).use {
            if (it.moveToFirst()) it.getLong(0) else -1L
        }
        return MessageIdRange(local, outbound)
    }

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
