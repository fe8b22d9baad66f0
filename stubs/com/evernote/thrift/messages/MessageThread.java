// Stands in for the maker's thrift client library: a message thread as the sync returns it.
package com.evernote.thrift.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a generated thrift struct, this stub has no TBase read or write, and keeps Object's
 * equals and hashCode, so two threads with the same id and fields compare unequal.
 */
public class MessageThread {

    private long id;
    private boolean idIsSet;
    private String name;
    private List<Long> participantIds;
    private String snippet;
    private long threadMaxMessageId;
    private boolean threadMaxMessageIdIsSet;
    private boolean groupThread;
    private boolean groupThreadIsSet;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetName() {
        return name != null;
    }

    public List<Long> getParticipantIds() {
        return participantIds;
    }

    public void setParticipantIds(List<Long> participantIds) {
        this.participantIds = participantIds;
    }

    public boolean isSetParticipantIds() {
        return participantIds != null;
    }

    public void addToParticipantIds(Long elem) {
        if (this.participantIds == null) {
            this.participantIds = new ArrayList<>();
        }
        this.participantIds.add(elem);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isSetSnippet() {
        return snippet != null;
    }

    public long getThreadMaxMessageId() {
        return threadMaxMessageId;
    }

    public void setThreadMaxMessageId(long threadMaxMessageId) {
        this.threadMaxMessageId = threadMaxMessageId;
        this.threadMaxMessageIdIsSet = true;
    }

    public boolean isSetThreadMaxMessageId() {
        return threadMaxMessageIdIsSet;
    }

    public boolean isGroupThread() {
        return groupThread;
    }

    public void setGroupThread(boolean groupThread) {
        this.groupThread = groupThread;
        this.groupThreadIsSet = true;
    }

    public boolean isSetGroupThread() {
        return groupThreadIsSet;
    }

}
