// Stands in for the maker's API client library: the request that starts a message thread (first message, participants, group or not).
package com.evernote.api.messages;

import com.evernote.edam.messages.Message;
import com.evernote.thrift.types.Contact;

import java.util.List;

public class CreateThreadRequest {

    private Message message;
    private List<Contact> participants;
    private boolean groupThread;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<Contact> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Contact> participants) {
        this.participants = participants;
    }

    public boolean isGroupThread() {
        return groupThread;
    }

    public void setGroupThread(boolean groupThread) {
        this.groupThread = groupThread;
    }
}
