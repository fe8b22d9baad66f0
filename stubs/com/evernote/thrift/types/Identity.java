// Stands in for the maker's thrift client library: a participant's identity (id, contact, user).
package com.evernote.thrift.types;

/**
 * Uses Object's identity equals here; thrift-generated structs compare field by field, so two
 * identities holding the same values are equal only there.
 */
public class Identity {
    private boolean deactivated;
    private boolean deactivatedIsSet;
    private boolean sameBusiness;
    private boolean sameBusinessIsSet;
    private boolean blocked;
    private boolean blockedIsSet;
    private long eventId;
    private boolean eventIdIsSet;


    private long id;
    private boolean idIsSet;
    private Contact contact;
    private int userId;
    private boolean userIdIsSet;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
        this.idIsSet = true;
    }

    public boolean isSetId() {
        return idIsSet;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public boolean isSetContact() {
        return contact != null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        this.userIdIsSet = true;
    }

    public boolean isSetUserId() {
        return userIdIsSet;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
        this.deactivatedIsSet = true;
    }

    public boolean isSameBusiness() {
        return sameBusiness;
    }

    public void setSameBusiness(boolean sameBusiness) {
        this.sameBusiness = sameBusiness;
        this.sameBusinessIsSet = true;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        this.blockedIsSet = true;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
        this.eventIdIsSet = true;
    }

    public boolean isSetEventId() {
        return eventIdIsSet;
    }

}
