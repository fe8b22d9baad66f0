// Stands in for the maker's thrift client library: the participants to add to and remove from one message thread.
package com.evernote.thrift.messagestore;

import com.evernote.thrift.types.Contact;

import java.util.List;

/**
 * Unlike a thrift-generated struct, this stub has no read or write methods, so it cannot be
 * serialized.
 */
public class UpdateParticipantsSpec {

    private long threadId;
    private boolean threadIdIsSet;
    private List<Contact> participantsToAdd;
    private List<Long> participantsToRemove;

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
        this.threadIdIsSet = true;
    }

    public boolean isSetThreadId() {
        return threadIdIsSet;
    }

    public List<Contact> getParticipantsToAdd() {
        return participantsToAdd;
    }

    public void setParticipantsToAdd(List<Contact> participantsToAdd) {
        this.participantsToAdd = participantsToAdd;
    }

    public List<Long> getParticipantsToRemove() {
        return participantsToRemove;
    }

    public void setParticipantsToRemove(List<Long> participantsToRemove) {
        this.participantsToRemove = participantsToRemove;
    }
}
