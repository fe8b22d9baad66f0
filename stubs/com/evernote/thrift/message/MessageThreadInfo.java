// Stands in for the maker's thrift client library: what the user has read in a thread.
package com.evernote.thrift.message;

/**
 * Unlike a generated thrift struct, this stub lacks TBase's read and write, and equals compares
 * identity, not fields.
 */
public class MessageThreadInfo {

    private long messageThreadId;
    private boolean messageThreadIdIsSet;
    private long lastReadMessageId;
    private boolean lastReadMessageIdIsSet;
    private com.evernote.thrift.messages.MessageThread messageThread;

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

    public com.evernote.thrift.messages.MessageThread getMessageThread() {
        return messageThread;
    }

    public void setMessageThread(com.evernote.thrift.messages.MessageThread messageThread) {
        this.messageThread = messageThread;
    }

    public boolean isSetMessageThread() {
        return messageThread != null;
    }

}
