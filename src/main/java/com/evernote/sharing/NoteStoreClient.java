package com.evernote.sharing;

import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.client.MessageSyncService;
import com.evernote.client.MessageSyncService.AttachmentWithPrivilege;
import com.evernote.edam.messages.Message;
import com.evernote.edam.messages.MessageThreadRef;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.data.QueryBuilder;
import com.evernote.thrift.messages.AttachmentType;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.thrift.types.Contact;
import com.evernote.thrift.types.ContactType;

import java.util.List;

/**
 * The account side of sending a note or notebook in a work chat message: which of the picked
 * people get it, whether the note has reached the server, and the send through the message outbox.
 */
public class NoteStoreClient {

    /** The note still has changes only on this device; the people would get an older version. */
    public static class NoteStoreException extends Exception {
        public NoteStoreException(String message) {
            super(message);
        }
    }

    /** The message could not be put in the outbox. */
    public static class ShareException extends Exception {
        public ShareException(String message) {
            super(message);
        }
    }

    private final Account account;
    private final int maxPrivilege;

    /** maxPrivilege: the highest permission (0 read, 1 modify, 2 full access) the picker offers. */
    public NoteStoreClient(Account account, int maxPrivilege) {
        this.account = account;
        this.maxPrivilege = maxPrivilege;
    }

    public int getMaxPrivilege() {
        return maxPrivilege;
    }

    /** People with an address, other than the user. */
    boolean isRecipient(RecipientItem recipient) {
        return recipient != null && !TextUtils.isEmpty(recipient.mContactId)
                && (recipient.mUserId == 0 || recipient.mUserId != account.getUserId());
    }

    Contact toContact(RecipientItem recipient) {
        Contact contact = new Contact();
        contact.setId(recipient.mContactId);
        contact.setName(recipient.mName);
        if (recipient.mContactType != null) {
            contact.setType(ContactType.findByValue(recipient.mContactType.getValue()));
        }
        return contact;
    }

    /** The thread to start with these people. */
    MessageThreadRef toThread(List<Contact> contacts) {
        MessageThreadRef thread = new MessageThreadRef();
        for (Contact contact : contacts) {
            thread.addToRecipients(contact);
        }
        return thread;
    }

    /** Refuses a note with changes not yet synced; the user may then send it anyway. */
    MessageThreadRef checkNoteSynced(MessageThreadRef thread, String noteGuid) throws NoteStoreException {
        if (TextUtils.isEmpty(noteGuid)) {
            return thread;
        }
        int dirty = QueryBuilder.from(NotesContract.Notes.CONTENT_URI).select("guid")
                .where("guid", noteGuid).where("dirty=1").query(account.provider()).count();
        if (dirty > 0) {
            throw new NoteStoreException("note " + noteGuid + " has changes not yet synced");
        }
        return thread;
    }

    /** Queues the message with the attachment at the chosen permission and starts the send. */
    Message send(MessageThreadRef thread, String messageText, AttachmentWithPrivilege attachment,
                  NotePrivilegeLevel notePrivilege, NotebookPrivilegeLevel notebookPrivilege) throws ShareException {
        Message message = new Message();
        message.setBody(messageText);
        message.setSentAt(System.currentTimeMillis());
        if (attachment != null) {
            attachment.privilege = attachment.getType() == AttachmentType.NOTEBOOK
                    ? notebookPrivilege.getValue() : notePrivilege.getValue();
            message.addToAttachments(attachment);
        }
        long id = MessageSyncService.queueSendToRecipients(account, message, thread);
        if (id < 0) {
            throw new ShareException("message not queued");
        }
        message.setId(id);
        MessageSyncService.startSync(account);
        return message;
    }
}
