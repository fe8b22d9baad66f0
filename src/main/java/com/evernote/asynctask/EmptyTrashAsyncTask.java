/*
 * Empties the account's trash in the background with sync switched off, then turns sync back on,
 * starts a sync and signals a data change.
 */
package com.evernote.asynctask;

import androidx.fragment.app.Fragment;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncService;
import com.evernote.data.TransactionManager;
import logging.Logger;

public class EmptyTrashAsyncTask extends ProgressAsyncTask<Void, Void, Void> {

    protected static final Logger logger = Logger.create(EmptyTrashAsyncTask.class);

    private final Account account;

    public EmptyTrashAsyncTask(Account account, Fragment fragment) {
        super(fragment);
        this.account = account;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null account throws a NullPointerException here, before sync is disabled, so the
        // finally block below never runs.
        if (account == null) {
            throw null;
        }

        // The finally block restores sync even when the empty-trash operation throws, and the
        // exception still propagates after it.
        try {

            EvernoteService.disableSync();
            logger.info("Sync disabled", null);

            account.getAccountInfo().performOperation(AccountInfo.Operation.EMPTY_TRASH);

        } finally {
            // Don't forget to re-enable syncing!
            EvernoteService.enableSync("ExpungeNoteAsyncTask");
            logger.info("Sync enabled", null);
            SyncService.startSync();
            logger.info("Sync finished", null);

            TransactionManager.notifyDataChanged();
        }
        return null;
    }
}
