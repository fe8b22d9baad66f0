package com.evernote.messaging;

/** A message thread or contact offered in the recipient suggestions. */
public class ContactEntry {
    public long threadId;
    public String name;
}
