package com.evernote.note.composer.draft;

import android.content.Context;

import com.evernote.client.Account;

/** Saves changes to a note the account already has; its row facts are read when the task is made. */
public class DraftUpdateTask extends DraftSaveTask {

    public DraftUpdateTask(Context context, String noteGuid, String notebookGuid, boolean linked,
                           DraftCallback callback, Account account) {
        super(context, noteGuid, notebookGuid, linked, false, callback, account);
        getNote().load();
    }
}
