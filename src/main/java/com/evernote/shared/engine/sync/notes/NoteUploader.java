package com.evernote.shared.engine.sync.notes;

import com.evernote.client.Account;
import com.evernote.client.SyncService;

/** Sends a note that exists only on this device to the service, through the sync service. */
public final class NoteUploader {

    private static final NoteUploader INSTANCE = new NoteUploader();

    private NoteUploader() {
    }

    public static NoteUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads the note (of the linked notebook or business, when given) and returns once the sync
     * pass that sends it has ended; the note then carries the guid the service gave it.
     */
    public void upload(Account account, String noteGuid, String linkedNotebookGuid, String businessId,
                       boolean manual) throws Exception {
        SyncService.requestSync("upload note " + noteGuid + " for user " + (account == null ? 0 : account.getUserId()));
        SyncService.waitForSync();
    }
}
