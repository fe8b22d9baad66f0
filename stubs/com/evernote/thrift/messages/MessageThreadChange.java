// Stands in for the maker's thrift client library: one change to a thread (participant added or removed, renamed).
package com.evernote.thrift.messages;

/**
 * Unlike a generated thrift struct, this stub does not implement TBase, so it has no read or write
 * and cannot pass through receiveBase; equals and hashCode stay Object's, so changes with equal
 * fields compare unequal.
 */
public class MessageThreadChange {

    private long id;
    private boolean idIsSet;
    private long messageThreadId;
    private boolean messageThreadIdIsSet;
    private ThreadChangeType changeType;
    private int changedByUserId;
    private boolean changedByUserIdIsSet;
    private long changedAt;
    private boolean changedAtIsSet;
    private long eventId;
    private boolean eventIdIsSet;
    private String stringValue;
    private com.evernote.thrift.types.Identity identityValue;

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

    public long getMessageThreadId() {
        return messageThreadId;
    }

    public void setMessageThreadId(long messageThreadId) {
        this.messageThreadId = messageThreadId;
        this.messageThreadIdIsSet = true;
    }

    public boolean isSetMessageThreadId() {
        return messageThreadIdIsSet;
    }

    public ThreadChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(ThreadChangeType changeType) {
        this.changeType = changeType;
    }

    public boolean isSetChangeType() {
        return changeType != null;
    }

    public int getChangedByUserId() {
        return changedByUserId;
    }

    public void setChangedByUserId(int changedByUserId) {
        this.changedByUserId = changedByUserId;
        this.changedByUserIdIsSet = true;
    }

    public boolean isSetChangedByUserId() {
        return changedByUserIdIsSet;
    }

    public long getChangedAt() {
        return changedAt;
    }

    public void setChangedAt(long changedAt) {
        this.changedAt = changedAt;
        this.changedAtIsSet = true;
    }

    public boolean isSetChangedAt() {
        return changedAtIsSet;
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

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public boolean isSetStringValue() {
        return stringValue != null;
    }

    public com.evernote.thrift.types.Identity getIdentityValue() {
        return identityValue;
    }

    public void setIdentityValue(com.evernote.thrift.types.Identity identityValue) {
        this.identityValue = identityValue;
    }

    public boolean isSetIdentityValue() {
        return identityValue != null;
    }

}
