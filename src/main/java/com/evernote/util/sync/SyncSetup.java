package com.evernote.util.sync;

import com.evernote.Evernote;

/** Prepares the automatic sync when the app initializes. */
public final class SyncSetup {
    private SyncSetup() {
    }

    public static void init() {
        SyncManager.refreshSyncAlarm(Evernote.getAppContext());
    }
}
