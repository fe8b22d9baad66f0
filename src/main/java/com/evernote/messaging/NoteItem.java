package com.evernote.messaging;

/** A note attached to a message thread: its guid, title and the permission the thread gives on it. */
public class NoteItem {
    private final String guid;
    private final String title;
    private final int permission;

    public NoteItem(String guid, String title, int permission) {
        this.guid = guid;
        this.title = title;
        this.permission = permission;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public int getPermission() {
        return permission;
    }
}
