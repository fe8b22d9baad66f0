package com.evernote.client

import android.content.ContentValues
import com.evernote.edam.messagestore.MessageAttachment
import com.evernote.messaging.Participant
import com.evernote.messaging.recipient.RecipientItem
import com.evernote.publicinterface.NotesContract
import com.evernote.thrift.types.Contact2
import com.evernote.thrift.types.ContactType

/** What this account's messages need to know about its notes, threads and participants. */
class MessageStore(private val account: Account) {

    /** Fills in where the note lives (shard, owner, note store) for a message that carries it. */
    fun fillAttachment(attachment: MessageAttachment, noteGuid: String?) {
        val info = account.info()
        attachment.setGuid(noteGuid)
        attachment.setShardId(info.getShardId())
        attachment.setUserId(account.userId)
    }

    /** The recipients picked in a recipient field as the contacts the message service takes. */
    fun toRecipientProtos(recipients: List<RecipientItem>?): MutableList<Contact2> {
        val contacts = ArrayList<Contact2>()
        recipients?.forEach { item ->
            val contact = Contact2()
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
}
