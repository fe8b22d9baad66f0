package com.evernote.messaging

import android.content.Context
import android.os.AsyncTask
import android.text.SpannableString
import android.text.Spanned
import com.evernote.client.Account
import com.evernote.client.MessageSyncService
import com.evernote.messaging.notesoverview.NotesOverviewItem
import com.evernote.publicinterface.NotesContract
import com.evernote.thrift.messages.AttachmentType
import com.evernote.thrift.messages.ThreadChangeType
import com.evernote.thrift.types.Contact
import com.evernote.thrift.types.ContactType
import com.obnevio.verse.R
import io.reactivex.Observable

/** Reads the account's message threads: who shared notes with the user. */
class MessageUtil(private val account: Account) {

    /**
     * Opens a note for [fragment] after [delayMillis]: a note on the device opens at once; else the
     * note is asked for (the sync of the notes shared with the user) and the user told it isn't here.
     */
    class LookupNoteOperation(private val account: Account, private val fragment: com.evernote.ui.EvernoteFragment,
                              private val handler: android.os.Handler, private val userInitiated: Boolean) {
        fun execute(info: com.evernote.publicinterface.NoteUriBuilder.SharedNoteInfo, delayMillis: Long) {
            val guid = info.guid ?: return
            handler.postDelayed({
                AsyncTask.THREAD_POOL_EXECUTOR.execute {
                    val found = account.info().findNote(guid, false) || account.info().findNote(guid, true)
                    if (!found) {
                        account.singleNoteShares().download(info, userInitiated)
                    }
                    handler.post {
                        val intent = if (found) account.noteLinks().getViewNoteIntent(guid, false) else null
                        if (!fragment.isAdded) {
                            return@post
                        }
                        if (intent != null) fragment.startActivity(intent) else com.evernote.util.ToastUtils.show(R.string.note_not_found)
                    }
                }
            }, delayMillis)
        }
    }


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

    /**
     * The attachment types (AttachmentType values) of a message in their order: of a queued
     * outbound message when [isLocal], else of a synced message.
     */
    fun getAttachmentTypes(messageId: Long, isLocal: Boolean): List<Int> {
        val sql = if (isLocal) {
            "SELECT type FROM outbound_message_attachments WHERE outbound_message_id = ? ORDER BY ordering"
        } else {
            "SELECT type FROM message_attachments WHERE message_id = ? ORDER BY ordering"
        }
        val types = ArrayList<Int>()
        account.databaseHelper().readableDatabase.rawQuery(sql, arrayOf(messageId.toString())).use { c ->
            while (c.moveToNext()) {
                types.add(c.getInt(0))
            }
        }
        return types
    }

    /**
     * The rows of a thread not yet on the server, in the shape [MessageStore.getThreadParticipants]
     * gives a synced thread: one per recipient of the outbound thread. An app user's contact id is
     * the user id.
     */
    fun getOutboundMessages(outboundThreadId: Long): List<MessageRow> {
        val rows = ArrayList<MessageRow>()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT contact_id, name, contact_type, photo_url FROM outbound_thread_contacts WHERE outbound_thread_id = ?" +
                " ORDER BY id", arrayOf(outboundThreadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val row = MessageRow()
                row.threadId = outboundThreadId
                row.contactId = c.getString(0)
                row.displayName = c.getString(1)
                row.contactType = c.getInt(2)
                row.photoUrl = c.getString(3)
                if (row.contactType == ContactType.EVERNOTE.value) {
                    row.senderId = row.contactId?.toLongOrNull() ?: 0L
                }
                rows.add(row)
            }
        }
        return rows
    }

    /** The participants of the rows, in the rows' order (one per row). */
    fun getParticipants(messages: List<MessageRow>?): List<Participant>? = messages?.map { it.participant }

    /** The participants of the rows, whoever sent the latest message first. */
    fun getRecentParticipants(messages: List<MessageRow>?): List<Participant>? =
        messages?.sortedByDescending { it.messageId }?.map { it.participant }

    /**
     * The user's chats, latest first: the synced threads but those with a blocked person, and the
     * threads not sent to the server yet. A non-empty [query] keeps those whose name, last message
     * or people contain it.
     */
    fun getThreads(query: String?): MutableList<ContactEntry> =
        readThreads(query, -1).filter { it.isLocal || !isThreadBlocked(it.threadId) }.toMutableList()

    /** The synced threads whose one other participant the user blocked, latest first. */
    fun getBlockedThreads(): MutableList<ContactEntry> =
        readThreads(null, -1).filter { !it.isLocal && isThreadBlocked(it.threadId) }.toMutableList()

    /** Every synced thread's other participants, by thread id. */
    fun getThreadParticipants(): HashMap<Long, List<MessageRow>> = account.messageStore().getAllMessagesByThread()

    /** The latest [limit] chats of a type: group chats for 1, one-to-one chats for 0. */
    fun findThreadsByType(groupThread: Int, limit: Int): MutableList<ContactEntry> =
        readThreads(null, groupThread).filter { it.isLocal || !isThreadBlocked(it.threadId) }.take(limit).toMutableList()

    private fun readThreads(query: String?, groupThread: Int): List<ContactEntry> {
        val db = account.databaseHelper().readableDatabase
        val threads = ArrayList<ContactEntry>()
        val group = if (groupThread < 0) "" else " AND t.group_thread = ?"
        val args = if (groupThread < 0) emptyArray() else arrayOf(groupThread.toString())
        db.rawQuery("SELECT t.message_thread_id, t.name, t.snippet, t.max_message_id," +
            " MAX(IFNULL(t.last_read_message_id, 0), IFNULL(t.local_last_read_message_id, 0)), m.sent_at, m.sender_id" +
            " FROM message_threads t LEFT JOIN messages m ON m.message_thread_id = t.message_thread_id AND m.message_id = t.max_message_id" +
            " WHERE IFNULL(t.max_message_id, 0) > MAX(IFNULL(t.max_deleted_message_id, 0), IFNULL(t.local_max_deleted_message_id, 0))" + group,
            args).use { c ->
            while (c.moveToNext()) {
                val entry = ContactEntry()
                entry.threadId = c.getLong(0)
                entry.threadName = c.getString(1)
                entry.snippet = c.getString(2)
                entry.lastMessageId = c.getLong(3)
                entry.lastMessageDate = c.getLong(5)
                entry.lastSenderId = c.getLong(6)
                entry.unread = entry.lastMessageId > c.getLong(4) && entry.lastSenderId != account.userId.toLong()
                entry.isSynced = true
                entry.name = entry.threadName ?: account.messageStore().getThreadParticipants(null, entry.threadId)
                    .joinToString(", ") { it.getSenderName(account) ?: "" }
                threads.add(entry)
            }
        }
        db.rawQuery("SELECT o.id, om.message_body, om.id, om.sent_at, om.fail_type, om.send_attempt_count" +
            " FROM outbound_message_threads o INNER JOIN outbound_messages om ON om.id =" +
            " (SELECT MAX(id) FROM outbound_messages WHERE outbound_message_thread_id = o.id)" +
            " WHERE o.id NOT IN (SELECT original_outbound_thread_id FROM message_threads WHERE original_outbound_thread_id IS NOT NULL)" +
            group.replace("t.", "o."), args).use { c ->
            while (c.moveToNext()) {
                val entry = ContactEntry()
                entry.threadId = c.getLong(0)
                entry.snippet = c.getString(1)
                entry.lastMessageId = c.getLong(2)
                entry.lastMessageDate = c.getLong(3)
                entry.sendFailed = c.getInt(4) != 0
                entry.sendAttempts = c.getInt(5)
                entry.lastSenderId = account.userId.toLong()
                entry.isLocal = true
                entry.name = getOutboundMessages(entry.threadId).joinToString(", ") { it.getSenderName(account) ?: "" }
                threads.add(entry)
            }
        }
        val words = query?.trim().orEmpty()
        return threads.filter {
            words.isEmpty() || it.name.orEmpty().contains(words, true) || it.snippet.orEmpty().contains(words, true)
        }.sortedByDescending { it.lastMessageDate }
    }

    /**
     * A message that failed to send, as the failure notification reads it (the field names are
     * the notification's): [messageId] is its thread (the synced thread when [hasDestination], else
     * the outbound thread), [count] the type of its first attachment (0 for none), [recipientName]
     * and [guid] that attachment's guid and title, [photoUrl] and [shardId] the notebook's guid and
     * title when it is a notebook, [isDeactivated] a linked notebook, [isFailed] a business notebook (the
     * local tables do not tell: false).
     */
    class OutboundMessage2 {
        @JvmField var messageId = 0L
        @JvmField var hasDestination = false
        @JvmField var sentAt = 0L
        @JvmField var count = 0
        @JvmField var recipientName: String? = null
        @JvmField var guid: String? = null
        @JvmField var photoUrl: String? = null
        @JvmField var shardId: String? = null
        @JvmField var isDeactivated = false
        @JvmField var isFailed = false
    }

    /** The queued messages whose sending failed, latest first. */
    fun getFailedOutboundMessages(): MutableList<OutboundMessage2> {
        val failed = ArrayList<OutboundMessage2>()
        account.messageStore().prepareThreads()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT om.destination_message_thread_id, om.outbound_message_thread_id, om.sent_at, a.type, a.guid, a.title" +
                " FROM outbound_messages om LEFT JOIN outbound_message_attachments a ON a.outbound_message_id = om.id" +
                " AND a.ordering = 0 WHERE om.fail_type != 0 ORDER BY om.sent_at DESC", null
        ).use { c ->
            while (c.moveToNext()) {
                val message = OutboundMessage2()
                message.hasDestination = !c.isNull(0) && c.getLong(0) > 0
                message.messageId = if (message.hasDestination) c.getLong(0) else c.getLong(1)
                message.sentAt = c.getLong(2)
                message.count = if (c.isNull(3)) 0 else c.getInt(3)
                message.recipientName = c.getString(4)
                message.guid = c.getString(5)
                if (message.count == AttachmentType.NOTEBOOK.value) {
                    message.photoUrl = message.recipientName
                    message.shardId = message.guid
                    message.isDeactivated = account.storage.isNotebookLinked(message.photoUrl, false)
                }
                failed.add(message)
            }
        }
        return failed
    }

    /** Whether the thread's one other participant is blocked; a group thread never is. */
    fun isThreadBlocked(threadId: Long): Boolean {
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT i.blocked FROM message_thread_participants p INNER JOIN identities i ON i.identity_id = p.participant_id" +
                " WHERE p.message_thread_id = ? AND (i.user_id IS NULL OR i.user_id != ?)",
            arrayOf(threadId.toString(), account.userId.toString())
        ).use { c ->
            return c.count == 1 && c.moveToFirst() && c.getInt(0) != 0
        }
    }

    /** The participant's first name; its contact id (an email address, a phone number) when it has no name. */
    fun getParticipantName(context: Context, participant: Participant?): String {
        val contact = participant?.contact
        val name = contact?.name?.takeIf { it.isNotBlank() } ?: contact?.id
        if (name.isNullOrBlank()) {
            return context.getString(R.string.unknown)
        }
        return MessageThreadStore.formatName(name, MessageThreadStore.NameFormat.FIRST)
    }

    /** The snippet of a rename: who renamed the thread, and its new name ([changeValue], else [threadName]). */
    fun getThreadRenamedText(context: Context, threadName: String?, isSentByMe: Boolean, senderName: String?,
                             changeValue: String?): String {
        val newName = if (changeValue.isNullOrEmpty()) threadName.orEmpty() else changeValue
        return if (isSentByMe) {
            context.getString(R.string.thread_renamed_by_you, newName)
        } else {
            context.getString(R.string.thread_renamed_by, senderName.orEmpty(), newName)
        }
    }

    /** The snippet of a change of the thread's people: who added or removed whom. */
    fun getThreadChangeText(context: Context, changeType: ThreadChangeType?, isRecipientMe: Boolean, isSentByMe: Boolean,
                            senderName: String?, recipientName: String?): String {
        val you = context.getString(R.string.thread_change_you)
        val sender = if (isSentByMe) you else senderName.orEmpty()
        val recipient = if (isRecipientMe) you else recipientName.orEmpty()
        return when (changeType) {
            ThreadChangeType.PARTICIPANT_ADDED -> context.getString(R.string.thread_participant_added, sender, recipient)
            ThreadChangeType.PARTICIPANT_REMOVED -> context.getString(R.string.thread_participant_removed, sender, recipient)
            else -> ""
        }
    }

    /** The snippet on one line: its runs of white space become one space. */
    fun formatSnippet(snippet: String?): Spanned =
        SpannableString(snippet?.replace(Regex("\\s+"), " ")?.trim().orEmpty())

    /** Text for a message that carries only attachments: the note or notebook, or how many of each. */
    fun getAttachmentText(context: Context, attachmentTypes: List<Int>?): String? {
        if (attachmentTypes.isNullOrEmpty()) {
            return null
        }
        val notes = attachmentTypes.count { it == AttachmentType.NOTE.value }
        val notebooks = attachmentTypes.count { it == AttachmentType.NOTEBOOK.value }
        val parts = ArrayList<String>()
        when {
            notes == 1 -> parts.add(context.getString(R.string.note))
            notes > 1 -> parts.add(context.getString(R.string.attachment_text_notes, notes))
        }
        when {
            notebooks == 1 -> parts.add(context.getString(R.string.notebook))
            notebooks > 1 -> parts.add(context.getString(R.string.attachment_text_notebooks, notebooks))
        }
        return if (parts.isEmpty()) null else parts.joinToString(", ")
    }

    /** A local thread id ([startId]) and an outbound thread id ([endId]); -1 where there is none. */
    class MessageIdRange(@JvmField val startId: Long, @JvmField val endId: Long)

    /**
     * The one-to-one threads with the contact: the synced thread whose participant is the contact's
     * identity, and the outbound (not yet synced) thread addressed to the contact.
     */
    fun findThreadForContact(contact: Contact): MessageIdRange {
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
