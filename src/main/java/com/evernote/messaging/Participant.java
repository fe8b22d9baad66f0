package com.evernote.messaging;

import com.evernote.thrift.types.Contact;

/**
 * One person of a message thread: the contact the thread names, the user id when the contact is an
 * app user (0 otherwise), the messaging identity id (0 while the service has not assigned one) and
 * whether the user can see business content.
 */
public class Participant {

    public Contact contact;
    public int userId;
    public long identityId;
    public boolean isVisible;

    public Participant(Contact contact) {
        this.contact = contact;
    }

    /** Same identity when both have one; else the same user, else the same contact type and id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Participant)) {
            return false;
        }
        Participant other = (Participant) o;
        if (identityId != 0 && other.identityId != 0) {
            return identityId == other.identityId;
        }
        if (userId != 0 && other.userId != 0) {
            return userId == other.userId;
        }
        return contactKey().equals(other.contactKey());
    }

    @Override
    public int hashCode() {
        // equals() may match on identity, user or contact, so no single field gives a consistent hash.
        return 0;
    }

    private String contactKey() {
        if (contact == null) {
            return "";
        }
        return (contact.getType() == null ? "" : contact.getType().getValue()) + "_" + contact.getId();
    }

    @Override
    public String toString() {
        return "Participant{" + contactKey() + ", userId=" + userId + ", identityId=" + identityId + "}";
    }
}
