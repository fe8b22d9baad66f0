// Stands in for the maker's thrift client library: where a message goes: a thread id or the recipients of a new thread.
package com.evernote.thrift.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a generated thrift struct, this stub has no TBase read or write and compares by identity.
 */
public class MessageThreadDestination {

    private long messageThreadId;
    private boolean messageThreadIdIsSet;
    private List<com.evernote.thrift.types.Contact> recipients;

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

    public List<com.evernote.thrift.types.Contact> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<com.evernote.thrift.types.Contact> recipients) {
        this.recipients = recipients;
    }

    public boolean isSetRecipients() {
        return recipients != null;
    }

    public void addToRecipients(com.evernote.thrift.types.Contact elem) {
        if (this.recipients == null) {
            this.recipients = new ArrayList<>();
        }
        this.recipients.add(elem);
    }

}
