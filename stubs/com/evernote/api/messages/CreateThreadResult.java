// Stands in for the maker's API client library: the ids the service gives a new thread and its first message.
package com.evernote.api.messages;

public class CreateThreadResult {

    private long messageThreadId;
    private long messageId;

    public long getMessageThreadId() {
        return messageThreadId;
    }

    public void setMessageThreadId(long messageThreadId) {
        this.messageThreadId = messageThreadId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
