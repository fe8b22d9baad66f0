package com.evernote.client

import android.content.ContentValues
import android.content.Context
import com.evernote.edam.messages.SharedItem
import com.evernote.edam.messagestore.MessageAttachment
import com.evernote.messaging.FindThreadTask
import com.evernote.messaging.MessageRow
import com.evernote.messaging.NoteItem
import com.evernote.messaging.NotebookItem
import com.evernote.messaging.Participant
import com.evernote.messaging.recipient.RecipientItem
import com.evernote.messaging.messagingUsers
import com.evernote.publicinterface.NotesContract
import com.evernote.thrift.types.Contact
import com.evernote.thrift.messages.AttachmentType
import com.evernote.thrift.types.ContactType
import com.evernote.messaging.ChatMessage
import com.evernote.messaging.PendingMessage
import com.evernote.thrift.message.Message
import com.evernote.thrift.message.MessageAttachment as ChatAttachment
import com.evernote.thrift.message.MessageAttachmentType
import com.evernote.thrift.message.MessageThreadInfo
import com.evernote.thrift.messages.MessageThread
import com.evernote.thrift.type.NotePrivilegeLevel

/** What this account's messages need to know about its notes, threads and participants. */
class MessageStore(private val account: Account) {

    /** Fills in where the note lives (shard, owner, note store) for a message that carries it. */
    fun fillAttachment(attachment: MessageAttachment, noteGuid: String?) {
        val info = account.info()
        attachment.setGuid(noteGuid)
        attachment.setShardId(info.getShardId())
        attachment.setUserId(account.userId)
    }

    /** Fills in where the note of a chat message lives: its guid, the owner's shard and user id. */
    fun fillNoteAttachment(attachment: com.evernote.thrift.message.MessageAttachment, noteGuid: String?) {
        attachment.setGuid(noteGuid)
        attachment.setShardId(account.info().getShardId())
        attachment.setUserId(account.userId)
    }

    /** Fills in where the notebook of a chat message lives, as for a note. */
    fun fillNotebookAttachment(attachment: com.evernote.thrift.message.MessageAttachment, notebookGuid: String?) {
        fillNoteAttachment(attachment, notebookGuid)
    }

    /** The recipients picked in a recipient field as the contacts the message service takes. */
    fun toRecipientProtos(recipients: List<RecipientItem>?): MutableList<Contact> {
        val contacts = ArrayList<Contact>()
        recipients?.forEach { item ->
            val contact = Contact()
            contact.setId(item.mContactId)
            contact.setName(item.mName)
            item.mContactType?.let { contact.setType(ContactType.findByValue(it.value)) }
            item.mPhotoUrl?.let { contact.setPhotoUrl(it) }
            contacts.add(contact)
        }
        return contacts
    }

    /**
     * The recipients as thread participants; an Evernote contact's id is its user id. Recipients
     * without a contact id are dropped.
     */
    fun toParticipants(recipients: List<RecipientItem>?): MutableList<Participant> {
        val participants = ArrayList<Participant>()
        recipients?.forEach { item ->
            if (item.mContactId.isNullOrEmpty()) {
                return@forEach
            }
            val contact = toRecipientProtos(listOf(item))[0]
            val participant = Participant(contact)
            participant.isVisible = item.isVisible(account)
            if (contact.type == ContactType.EVERNOTE) {
                participant.userId = item.mContactId.toIntOrNull() ?: item.mUserId
            } else {
                participant.userId = item.mUserId
            }
            participants.add(participant)
        }
        return participants
    }

    /**
     * Links the participants whose identity is already stored to the thread; the others arrive
     * with the thread's next message sync.
     */
    fun updateThreadParticipants(threadId: Long, participants: List<Participant>) {
        val db = account.databaseHelper().writableDatabase
        for (participant in participants) {
            var identityId = participant.identityId
            val contact = participant.contact
            if (identityId == 0L && contact != null && contact.type != null) {
                db.query("identities", arrayOf("identity_id"), "contact_id=? AND contact_type=?",
                        arrayOf(contact.id, contact.type.value.toString()), null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        identityId = c.getLong(0)
                    }
                }
            }
            if (identityId == 0L) {
                continue
            }
            val linked = db.query("message_thread_participants", arrayOf("participant_id"),
                    "message_thread_id=? AND participant_id=?", arrayOf(threadId.toString(), identityId.toString()),
                    null, null, null)?.use { it.moveToFirst() } ?: false
            if (!linked) {
                val cv = ContentValues(2)
                cv.put("message_thread_id", threadId)
                cv.put("participant_id", identityId)
                account.provider().insert(NotesContract.MessageThreadParticipants.CONTENT_URI, cv)
            }
        }
    }

    /** The notes sent in the thread, newest first, one per note; the permission is the user's privilege on it. */
    fun getThreadNotes(threadId: Long): MutableList<NoteItem> {
        val notes = ArrayList<NoteItem>()
        for ((guid, title, ownerId) in threadAttachments(threadId, AttachmentType.NOTE, true)) {
            notes.add(NoteItem(guid, title, notePrivilege(guid, ownerId)))
        }
        return notes
    }

    /**
     * The notebooks sent in the thread, newest first; [unique] keeps one entry per notebook. The
     * permission is full access for the user's own notebooks, else read.
     */
    fun getThreadNotebooks(threadId: Long, unique: Boolean): MutableList<NotebookItem> {
        val notebooks = ArrayList<NotebookItem>()
        for ((guid, title, ownerId) in threadAttachments(threadId, AttachmentType.NOTEBOOK, unique)) {
            notebooks.add(NotebookItem(guid, title, if (ownerId == account.userId) FULL_ACCESS else READ))
        }
        return notebooks
    }

    /**
     * The thread's other participants, one row each, with the id of the latest message each sent
     * (0 when none).
     */
    fun getThreadParticipants(context: Context?, threadId: Long): MutableList<MessageRow> {
        val rows = ArrayList<MessageRow>()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT i.identity_id, i.user_id, i.contact_type, i.contact_id, i.name, i.photo_url, i.same_business," +
                " (SELECT MAX(m.message_id) FROM messages m WHERE m.message_thread_id = p.message_thread_id" +
                " AND m.sender_id = i.user_id)" +
                " FROM message_thread_participants p INNER JOIN identities i ON i.identity_id = p.participant_id" +
                " WHERE p.message_thread_id = ? AND (i.user_id IS NULL OR i.user_id != ?)",
            arrayOf(threadId.toString(), account.userId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val row = MessageRow()
                row.threadId = threadId
                row.identityId = c.getLong(0)
                row.senderId = c.getLong(1)
                row.contactType = c.getInt(2)
                row.contactId = c.getString(3)
                row.displayName = c.getString(4)
                row.photoUrl = c.getString(5)
                row.sameBusiness = c.getInt(6) != 0
                row.messageId = c.getLong(7)
                rows.add(row)
            }
        }
        return rows
    }

    /** Every thread's other participants, as [getThreadParticipants] reads them, by thread id. */
    fun getAllMessagesByThread(): HashMap<Long, List<MessageRow>> {
        val threads = HashMap<Long, List<MessageRow>>()
        account.databaseHelper().readableDatabase.rawQuery("SELECT message_thread_id FROM message_threads", null).use { c ->
            while (c.moveToNext()) {
                threads[c.getLong(0)] = getThreadParticipants(null, c.getLong(0))
            }
        }
        return threads
    }

    /**
     * The thread whose other participants are exactly [recipients] (-1 when there is none), with
     * the identity id of the one other participant of a one-to-one thread (-1 otherwise).
     */
    fun findThread(recipients: ArrayList<Participant>): FindThreadTask.ThreadMatch {
        val threadIds = ArrayList<Long>()
        account.databaseHelper().readableDatabase.rawQuery("SELECT message_thread_id FROM message_threads", null).use { c ->
            while (c.moveToNext()) {
                threadIds.add(c.getLong(0))
            }
        }
        for (threadId in threadIds) {
            val participants = ArrayList<Participant>()
            loadParticipants(threadId, participants)
            if (participants.size == recipients.size && participants.containsAll(recipients)) {
                val identityId = if (participants.size == 1) participants[0].identityId else -1L
                return FindThreadTask.ThreadMatch(threadId, identityId, recipients)
            }
        }
        return FindThreadTask.ThreadMatch(-1, -1, recipients)
    }

    /** Whether anything in the thread was shared with the user by someone else. */
    fun isSharedWithMe(threadId: Long): io.reactivex.Single<Boolean> = io.reactivex.Single.fromCallable {
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT 1 FROM message_attachments WHERE message_thread_id = ? AND user_id != ? LIMIT 1",
            arrayOf(threadId.toString(), account.userId.toString())
        ).use { it.moveToFirst() }
    }

    /**
     * Fills [participants] with the thread's other participants; true while the user is still one
     * of them (or the user's own identity is not stored yet).
     */
    fun loadParticipants(threadId: Long, participants: MutableList<Participant>): Boolean {
        var selfFound = false
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT i.identity_id, i.user_id, i.contact_type, i.contact_id, i.name, i.photo_url, i.same_business" +
                " FROM message_thread_participants p INNER JOIN identities i ON i.identity_id = p.participant_id" +
                " WHERE p.message_thread_id = ?", arrayOf(threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                if (!c.isNull(1) && c.getInt(1) == account.userId) {
                    selfFound = true
                    continue
                }
                val contact = Contact()
                contact.setType(ContactType.findByValue(c.getInt(2)))
                contact.setId(c.getString(3))
                contact.setName(c.getString(4))
                c.getString(5)?.let { contact.setPhotoUrl(it) }
                val participant = Participant(contact)
                participant.identityId = c.getLong(0)
                participant.userId = if (c.isNull(1)) 0 else c.getInt(1)
                participant.isVisible = c.getInt(6) != 0
                participants.add(participant)
            }
        }
        if (selfFound) {
            return true
        }
        return account.databaseHelper().readableDatabase.rawQuery(
            "SELECT 1 FROM identities WHERE user_id = ? LIMIT 1", arrayOf(account.userId.toString())
        ).use { !it.moveToFirst() }
    }

    /** The recipients of a thread not yet created on the server. */
    fun loadOutboundParticipants(outboundThreadId: Long): ArrayList<Participant> {
        val participants = ArrayList<Participant>()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT contact_id, name, contact_type, photo_url FROM outbound_thread_contacts WHERE outbound_thread_id = ?",
            arrayOf(outboundThreadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val contact = Contact()
                contact.setId(c.getString(0))
                contact.setName(c.getString(1))
                contact.setType(ContactType.findByValue(c.getInt(2)))
                c.getString(3)?.let { contact.setPhotoUrl(it) }
                val participant = Participant(contact)
                if (contact.type == ContactType.EVERNOTE) {
                    participant.userId = contact.id?.toIntOrNull() ?: 0
                }
                participants.add(participant)
            }
        }
        return participants
    }

    /** Whether the thread (or, before it exists on the server, the outbound thread) has several recipients. */
    fun isGroupThread(threadId: Long, outboundThreadId: Long): Boolean {
        val (sql, id) = if (threadId >= 0) {
            "SELECT group_thread FROM message_threads WHERE message_thread_id = ?" to threadId
        } else {
            "SELECT group_thread FROM outbound_message_threads WHERE id = ?" to outboundThreadId
        }
        return account.databaseHelper().readableDatabase.rawQuery(sql, arrayOf(id.toString()))
            .use { it.moveToFirst() && it.getInt(0) != 0 }
    }

    /** The thread's name and what the user has read of it; null when the thread is not stored. */
    fun loadThread(threadId: Long): MessageThreadInfo? {
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT name, snippet, max_message_id, group_thread, last_read_message_id, local_last_read_message_id" +
                " FROM message_threads WHERE message_thread_id = ?", arrayOf(threadId.toString())
        ).use { c ->
            if (!c.moveToFirst()) {
                return null
            }
            val thread = MessageThread()
            thread.setId(threadId)
            c.getString(0)?.let { thread.setName(it) }
            c.getString(1)?.let { thread.setSnippet(it) }
            thread.setThreadMaxMessageId(c.getLong(2))
            thread.setGroupThread(c.getInt(3) != 0)
            val info = MessageThreadInfo()
            info.setMessageThreadId(threadId)
            // What was read here but not yet told to the server counts as read too
            info.setLastReadMessageId(maxOf(c.getLong(4), c.getLong(5)))
            info.setMessageThread(thread)
            return info
        }
    }

    /**
     * The thread's messages, oldest first, with what each carries. Their attachments are added to
     * [attachments], and the people who sent them (the user aside) to [senders].
     */
    fun loadMessages(threadId: Long, attachments: MutableSet<ChatAttachment>, senders: MutableSet<Participant>): MutableList<ChatMessage> {
        val db = account.databaseHelper().readableDatabase
        val byMessage = HashMap<Long, MutableList<ChatAttachment>>()
        db.rawQuery(
            "SELECT message_id, guid, type, title, snippet, user_id, shard_id, note_store_url FROM message_attachments" +
                " WHERE message_thread_id = ? ORDER BY message_id, ordering", arrayOf(threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val attachment = ChatAttachment()
                attachment.setGuid(c.getString(1))
                attachment.setType(MessageAttachmentType.findByValue(c.getInt(2)))
                c.getString(3)?.let { attachment.setTitle(it) }
                c.getString(4)?.let { attachment.setSnippet(it) }
                attachment.setUserId(c.getInt(5))
                c.getString(6)?.let { attachment.setShardId(it) }
                c.getString(7)?.let { attachment.setNoteStoreUrl(it) }
                byMessage.getOrPut(c.getLong(0)) { ArrayList() }.add(attachment)
                attachments.add(attachment)
            }
        }
        val messages = ArrayList<ChatMessage>()
        db.rawQuery(
            "SELECT message_id, sender_id, sent_at, message_body, reshare_message FROM messages WHERE message_thread_id = ?" +
                " ORDER BY message_id", arrayOf(threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val message = Message()
                message.setId(c.getLong(0))
                message.setMessageThreadId(threadId)
                message.setSenderId(c.getInt(1))
                message.setSentAt(c.getLong(2))
                c.getString(3)?.let { message.setBody(it) }
                message.setReshareMessage(c.getInt(4) != 0)
                byMessage[message.id]?.let { message.setAttachments(it) }
                messages.add(ChatMessage(message))
            }
        }
        db.rawQuery(
            "SELECT DISTINCT m.sender_id, i.identity_id, i.contact_type, i.contact_id, i.name, i.photo_url FROM messages m" +
                " LEFT JOIN identities i ON i.user_id = m.sender_id WHERE m.message_thread_id = ? AND m.sender_id != ?",
            arrayOf(threadId.toString(), account.userId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val contact = Contact()
                contact.setType(if (c.isNull(2)) ContactType.EVERNOTE else ContactType.findByValue(c.getInt(2)))
                contact.setId(c.getString(3) ?: c.getInt(0).toString())
                c.getString(4)?.let { contact.setName(it) }
                c.getString(5)?.let { contact.setPhotoUrl(it) }
                val participant = Participant(contact)
                participant.userId = c.getInt(0)
                participant.identityId = if (c.isNull(1)) 0 else c.getLong(1)
                senders.add(participant)
            }
        }
        return messages
    }

    /**
     * The messages queued for the thread (or, before it exists on the server, the outbound thread)
     * that have not gone out yet, reshares included, oldest first. Their attachments are added to
     * [attachments].
     */
    fun loadReshares(outboundThreadId: Long, threadId: Long, attachments: MutableSet<ChatAttachment>): ArrayList<PendingMessage> {
        val pending = ArrayList<PendingMessage>()
        val db = account.databaseHelper().readableDatabase
        db.rawQuery(
            "SELECT id, outbound_message_thread_id, sent_at, message_body, reshare_message FROM outbound_messages" +
                " WHERE outbound_message_thread_id = ? OR destination_message_thread_id = ? ORDER BY id",
            arrayOf(outboundThreadId.toString(), threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val message = Message()
                message.setSenderId(account.userId)
                if (threadId >= 0) {
                    message.setMessageThreadId(threadId)
                }
                message.setSentAt(c.getLong(2))
                c.getString(3)?.let { message.setBody(it) }
                message.setReshareMessage(c.getInt(4) != 0)
                db.rawQuery(
                    "SELECT guid, type, title, snippet, user_id, shard_id FROM outbound_message_attachments" +
                        " WHERE outbound_message_id = ? ORDER BY ordering", arrayOf(id.toString())
                ).use { a ->
                    while (a.moveToNext()) {
                        val attachment = ChatAttachment()
                        attachment.setGuid(a.getString(0))
                        attachment.setType(MessageAttachmentType.findByValue(a.getInt(1)))
                        a.getString(2)?.let { attachment.setTitle(it) }
                        a.getString(3)?.let { attachment.setSnippet(it) }
                        attachment.setUserId(a.getInt(4))
                        a.getString(5)?.let { attachment.setShardId(it) }
                        message.addToAttachments(attachment)
                        attachments.add(attachment)
                    }
                }
                pending.add(PendingMessage(message, id, if (c.isNull(1)) -1L else c.getLong(1)))
            }
        }
        return pending
    }

    /**
     * The notes and notebooks sent in the thread, oldest first and one per guid, as a message
     * carries them; a reshare message sends them again.
     */
    fun getThreadAttachments(threadId: Long): MutableList<SharedItem> {
        val items = ArrayList<SharedItem>()
        val seen = HashSet<String>()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT guid, type, title, snippet, user_id, shard_id, note_store_url, web_prefix_url FROM message_attachments" +
                " WHERE message_thread_id = ? AND guid IS NOT NULL ORDER BY message_id, ordering",
            arrayOf(threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                if (!seen.add(c.getString(0))) {
                    continue
                }
                val item = SharedItem()
                item.setGuid(c.getString(0))
                item.setType(AttachmentType.findByValue(c.getInt(1)))
                c.getString(2)?.let { item.setTitle(it) }
                c.getString(3)?.let { item.setSnippet(it) }
                item.setUserId(c.getInt(4))
                c.getString(5)?.let { item.setShardId(it) }
                c.getString(6)?.let { item.setNoteStoreUrl(it) }
                c.getString(7)?.let { item.setWebApiUrlPrefix(it) }
                items.add(item)
            }
        }
        return items
    }

    /**
     * Who a reshare of the thread goes to: the identities recorded as its reshare recipients, else
     * (none recorded) the thread's other participants.
     */
    fun getDestinationIdentityIds(threadId: Long): MutableList<Long> {
        val ids = ArrayList<Long>()
        val db = account.databaseHelper().readableDatabase
        db.rawQuery(
            "SELECT DISTINCT identity_id FROM outbound_reshare_recipients WHERE thread_id = ? AND identity_id IS NOT NULL",
            arrayOf(threadId.toString())
        ).use { c ->
            while (c.moveToNext()) {
                ids.add(c.getLong(0))
            }
        }
        if (ids.isEmpty()) {
            getThreadParticipants(null, threadId).mapTo(ids) { it.identityId }
        }
        return ids
    }

    /**
     * Shares the user's own notes of the thread with the thread's participants again, each with
     * the privilege it was shared with before (read when none is recorded), ahead of a reshare
     * message.
     */
    fun reshareThreadAttachments(context: Context, threadId: Long) {
        val noteSharer = account.getNoteSharer()
        for ((guid, _, ownerId) in threadAttachments(threadId, AttachmentType.NOTE, true)) {
            if (ownerId != account.userId) {
                continue
            }
            val privilege = account.databaseHelper().readableDatabase.rawQuery(
                "SELECT MAX(privilege) FROM shared_notes WHERE note_guid = ? AND user_id = ?",
                arrayOf(guid, account.userId.toString())
            ).use { c -> if (c.moveToFirst() && !c.isNull(0)) c.getInt(0) else READ }
            noteSharer.shareNoteToThread(guid, emptySet(), NotePrivilegeLevel.findByValue(privilege), threadId)
        }
    }

    /** Ends the thread's pending reshare once the reshare message is sent: its reshare recipients are served. */
    fun unshareThreadAttachments(threadId: Long) {
        account.databaseHelper().writableDatabase.delete("outbound_reshare_recipients", "thread_id = ?",
            arrayOf(threadId.toString()))
    }

    /** The rows the chat shows for the thread's messages, oldest first. */
    fun toChatItems(messages: List<ChatMessage>): List<ChatMessage> = ArrayList(messages)

    private data class Attachment(val guid: String, val title: String?, val ownerId: Int)

    private fun threadAttachments(threadId: Long, type: AttachmentType, unique: Boolean): List<Attachment> {
        val result = ArrayList<Attachment>()
        val seen = HashSet<String>()
        account.databaseHelper().readableDatabase.rawQuery(
            "SELECT guid, title, user_id FROM message_attachments WHERE message_thread_id = ? AND type = ?" +
                " AND guid IS NOT NULL ORDER BY message_id DESC, ordering",
            arrayOf(threadId.toString(), type.value.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val guid = c.getString(0)
                if (!unique || seen.add(guid)) {
                    result.add(Attachment(guid, c.getString(1), c.getInt(2)))
                }
            }
        }
        return result
    }

    /**
     * Makes the contacts' tables (identities, the recipients of unsent threads) where the account's
     * database has none yet, and reads who is blocked.
     */
    fun prepareContacts() {
        val db = account.databaseHelper().writableDatabase
        com.evernote.provider.dbupgrade.AccountDatabaseSchema.createMessagingTables(db)
        account.messagingUsers().loadBlockedUsers()
    }

    /** Makes the tables of the threads, their messages, participants, changes and attachments where they are missing. */
    fun prepareThreads() {
        val db = account.databaseHelper().writableDatabase
        com.evernote.provider.dbupgrade.AccountDatabaseSchema.createMessagingTables(db)
    }

    /** Whether the user has blocked anyone: only then is there a list of blocked chats. */
    fun isBlockingEnabled(): Boolean =
        account.databaseHelper().readableDatabase.rawQuery("SELECT 1 FROM identities WHERE blocked != 0 LIMIT 1", null)
            .use { it.moveToFirst() }

    /** Full access on the user's own notes; else the highest privilege a share gave the user, read at least. */
    private fun notePrivilege(guid: String, ownerId: Int): Int {
        if (ownerId == account.userId) {
            return FULL_ACCESS
        }
        return account.databaseHelper().readableDatabase.rawQuery(
            "SELECT MAX(sn.privilege) FROM shared_notes sn INNER JOIN identities i ON sn.recipient_identity = i.identity_id" +
                " WHERE sn.note_guid = ? AND i.user_id = ?", arrayOf(guid, account.userId.toString())
        ).use { c -> if (c.moveToFirst() && !c.isNull(0)) c.getInt(0) else READ }
    }

    private companion object {
        // NotePrivilegeLevel values
        const val READ = 0
        const val FULL_ACCESS = 2
    }
}
