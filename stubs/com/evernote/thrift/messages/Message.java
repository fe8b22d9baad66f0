// Stands in for the maker's thrift client library: a chat message as the sync returns it.
package com.evernote.thrift.messages;

public class Message {

    private long id;
    private boolean idIsSet;
    private long messageThreadId;
    private boolean messageThreadIdIsSet;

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

}
