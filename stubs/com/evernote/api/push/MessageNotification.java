// Stands in for the maker's API client library: a pushed message notification (the sync chunk it carries and the event it follows on).
package com.evernote.api.push;

import com.evernote.thrift.messages.MessageSyncChunk;

public class MessageNotification {

    private MessageSyncChunk syncChunk;
    private long previousEventId;

    public MessageSyncChunk getSyncChunk() {
        return syncChunk;
    }

    public void setSyncChunk(MessageSyncChunk syncChunk) {
        this.syncChunk = syncChunk;
    }

    public long getPreviousEventId() {
        return previousEventId;
    }

    public void setPreviousEventId(long previousEventId) {
        this.previousEventId = previousEventId;
    }
}
