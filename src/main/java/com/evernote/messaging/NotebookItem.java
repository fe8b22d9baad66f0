package com.evernote.messaging;

/** A notebook attached to a message thread: its guid, title and the permission the thread gives on it. */
public class NotebookItem {
    private final String guid;
    private final String title;
    private final int permission;

    public NotebookItem(String guid, String title, int permission) {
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
