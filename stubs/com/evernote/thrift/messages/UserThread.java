// Stands in for the maker's thrift client library: the user's state in one thread.
package com.evernote.thrift.messages;

/**
 * Unlike a generated thrift struct, this stub lacks TBase's read and write, and equals compares
 * identity rather than fields.
 */
public class UserThread {

    private MessageThread messageThread;
    private long lastReadMessageId;
    private boolean lastReadMessageIdIsSet;
    private long maxDeletedMessageId;
    private boolean maxDeletedMessageIdIsSet;
    private long eventId;
    private boolean eventIdIsSet;

    public MessageThread getMessageThread() {
        return messageThread;
    }

    public void setMessageThread(MessageThread messageThread) {
        this.messageThread = messageThread;
    }

    public boolean isSetMessageThread() {
        return messageThread != null;
    }

    public long getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(long lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
        this.lastReadMessageIdIsSet = true;
    }

    public boolean isSetLastReadMessageId() {
        return lastReadMessageIdIsSet;
    }

    public long getMaxDeletedMessageId() {
        return maxDeletedMessageId;
    }

    public void setMaxDeletedMessageId(long maxDeletedMessageId) {
        this.maxDeletedMessageId = maxDeletedMessageId;
        this.maxDeletedMessageIdIsSet = true;
    }

    public boolean isSetMaxDeletedMessageId() {
        return maxDeletedMessageIdIsSet;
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
