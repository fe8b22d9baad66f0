// Stands in for the maker's thrift client library: one chunk of the message sync.
package com.evernote.thrift.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a generated thrift struct, this stub does not implement TBase, so a chunk cannot be read
 * from a protocol or handed to receiveBase; it also keeps Object's equals and hashCode, so chunks
 * with the same fields are still unequal.
 */
public class MessageSyncChunk {
    private long userMaxEventId;
    private boolean userMaxEventIdIsSet;


    private List<UserThread> threads;
    private List<com.evernote.thrift.types.Identity> identities;
    private List<com.evernote.edam.messages.Message> messages;
    private List<MessageThreadChange> threadChanges;
    private long chunkMaxEventId;
    private boolean chunkMaxEventIdIsSet;

    public List<UserThread> getThreads() {
        return threads;
    }

    public void setThreads(List<UserThread> threads) {
        this.threads = threads;
    }

    public boolean isSetThreads() {
        return threads != null;
    }

    public void addToThreads(UserThread elem) {
        if (this.threads == null) {
            this.threads = new ArrayList<>();
        }
        this.threads.add(elem);
    }

    public List<com.evernote.thrift.types.Identity> getIdentities() {
        return identities;
    }

    public void setIdentities(List<com.evernote.thrift.types.Identity> identities) {
        this.identities = identities;
    }

    public boolean isSetIdentities() {
        return identities != null;
    }

    public void addToIdentities(com.evernote.thrift.types.Identity elem) {
        if (this.identities == null) {
            this.identities = new ArrayList<>();
        }
        this.identities.add(elem);
    }

    public List<com.evernote.edam.messages.Message> getMessages() {
        return messages;
    }

    public void setMessages(List<com.evernote.edam.messages.Message> messages) {
        this.messages = messages;
    }

    public boolean isSetMessages() {
        return messages != null;
    }

    public void addToMessages(com.evernote.edam.messages.Message elem) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        this.messages.add(elem);
    }

    public List<MessageThreadChange> getThreadChanges() {
        return threadChanges;
    }

    public void setThreadChanges(List<MessageThreadChange> threadChanges) {
        this.threadChanges = threadChanges;
    }

    public boolean isSetThreadChanges() {
        return threadChanges != null;
    }

    public void addToThreadChanges(MessageThreadChange elem) {
        if (this.threadChanges == null) {
            this.threadChanges = new ArrayList<>();
        }
        this.threadChanges.add(elem);
    }

    public long getChunkMaxEventId() {
        return chunkMaxEventId;
    }

    public void setChunkMaxEventId(long chunkMaxEventId) {
        this.chunkMaxEventId = chunkMaxEventId;
        this.chunkMaxEventIdIsSet = true;
    }

    public boolean isSetChunkMaxEventId() {
        return chunkMaxEventIdIsSet;
    }

    public long getUserMaxEventId() {
        return userMaxEventId;
    }

    public void setUserMaxEventId(long userMaxEventId) {
        this.userMaxEventId = userMaxEventId;
        this.userMaxEventIdIsSet = true;
    }

    public boolean isSetUserMaxEventId() {
        return userMaxEventIdIsSet;
    }

}
