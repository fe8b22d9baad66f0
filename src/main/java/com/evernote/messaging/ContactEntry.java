package com.evernote.messaging;

import com.evernote.thrift.messages.ThreadChangeType;

/** A message thread or contact offered in the recipient suggestions, and a row of the thread list. */
public class ContactEntry {
    public long threadId;
    public String name;
    /** The thread's name; null for threads never named. */
    public String threadName;
    /** Text of the last message. */
    public String snippet;
    public long lastMessageId;
    public long lastMessageDate;
    public long lastSenderId;
    public boolean unread;
    /** Still only in the local outbox (outbound thread); isSynced once the server has it. */
    public boolean isLocal;
    public boolean isSynced;
    public boolean sendFailed;
    public int sendAttempts;
    /** For a last message that records a change of the thread (rename, people added/removed). */
    public ThreadChangeType changeType;
    public String changeValue;
    public long changeRecipientId;

    public boolean isChangeMessage() {
        return changeType != null;
    }
}
