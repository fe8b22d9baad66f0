package com.evernote.messaging;

import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.thrift.types.Contact;
import com.evernote.thrift.types.ContactType;

/**
 * One message of a thread joined with its sender's identity, as the thread lists and the sync read
 * it from the messages and identities tables.
 */
public class MessageRow {

    public long messageId;
    public long threadId;
    public long senderId;
    public long identityId;
    /** The sender contact's type (a ContactType value) and id. */
    public int contactType;
    public String contactId;
    public String displayName;
    public String photoUrl;
    public boolean sameBusiness;

    /** The sender's display name; the contact id (an email address, a phone number) when there is none. */
    public String getSenderName(Account account) {
        return TextUtils.isEmpty(displayName) ? contactId : displayName;
    }

    /** The sender as a thread participant. */
    public Participant getParticipant() {
        Contact contact = new Contact();
        contact.setId(contactId);
        contact.setType(ContactType.findByValue(contactType));
        contact.setName(displayName);
        contact.setPhotoUrl(photoUrl);
        Participant participant = new Participant(contact);
        participant.userId = (int) senderId;
        participant.identityId = identityId;
        return participant;
    }
}
