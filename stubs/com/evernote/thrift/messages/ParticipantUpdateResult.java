// Stands in for the maker's thrift client library: the participants a thread update added, by id.
package com.evernote.thrift.messages;

import java.util.Map;

public class ParticipantUpdateResult {

    private Map<Long, com.evernote.thrift.types.Contact> participantIdsToContact;

    public Map<Long, com.evernote.thrift.types.Contact> getParticipantIdsToContact() {
        return participantIdsToContact;
    }

    public void setParticipantIdsToContact(Map<Long, com.evernote.thrift.types.Contact> participantIdsToContact) {
        this.participantIdsToContact = participantIdsToContact;
    }

    public boolean isSetParticipantIdsToContact() {
        return participantIdsToContact != null;
    }

}
