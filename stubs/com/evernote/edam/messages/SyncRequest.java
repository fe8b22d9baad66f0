// Stands in for the maker's thrift client library: the state a message sync starts from.
package com.evernote.edam.messages;

public class SyncRequest {

    private long afterEventId;
    private boolean afterEventIdIsSet;

    public long getAfterEventId() {
        return afterEventId;
    }

    public void setAfterEventId(long afterEventId) {
        this.afterEventId = afterEventId;
        this.afterEventIdIsSet = true;
    }

    public boolean isSetAfterEventId() {
        return afterEventIdIsSet;
    }

}
