package com.evernote.ui.helper;

/** Where the account's sync stands: the message it shows and its percent (-1 and -2: no percent). */
public class SyncStatusInfo {

    private final String message;
    private final int progress;

    public SyncStatusInfo(String message, int progress) {
        this.message = message;
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }
}
