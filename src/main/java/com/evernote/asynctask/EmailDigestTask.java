/*
 * Writes the reminder-email choice to the server on a background thread. The first Boolean picks
 * between daily email and none, the session's sync connection stores it as a user setting, and
 * user settings are then synced back. The result is true once the server write succeeds, and false
 * if the input is missing or any step up to that write throws.
 */
package com.evernote.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.evernote.api.store.NoteStoreClient;
import com.evernote.api.store.UserSetting;
import com.evernote.client.AccountInfo;
import com.evernote.client.EvernoteService;
import com.evernote.client.EvernoteSession;
import com.evernote.client.SyncConnection;
import com.evernote.client.SyncService;
import logging.Logger;
import com.evernote.util.ReminderDao;

public class EmailDigestTask extends AsyncTask<Boolean, Void, Boolean> {
    protected static final Logger logger = Logger.create(EmailDigestTask.class);
    private Context context;
    private AccountInfo account;

    public EmailDigestTask(Context context, AccountInfo account) {
        this.context = context.getApplicationContext();
        this.account = account;
    }

    @Override
    protected Boolean doInBackground(Boolean... emailOptions) {
        if (emailOptions == null || emailOptions.length == 0) {
            return false;
        }

        boolean enabled = emailOptions[0];

        // Starts null so the finally block only closes a connection that was actually opened.
        SyncConnection ncc = null;
        try {
            logger.debug("writing: " + enabled + " to server", null);

            EvernoteSession mgr = EvernoteService.getSession(context, account);

            ReminderDao.checkUser(account.getUserId(), mgr);

            ncc = mgr.getSyncConnection();
            ((NoteStoreClient) ncc.getClient()).setUserSetting(mgr.getAuthenticationToken(), UserSetting.RECEIVE_REMINDER_EMAIL, enabled ? "SEND_DAILY_EMAIL" : "DO_NOT_SEND");

            try {
                // Failures from here on are only logged, and the method still returns true because
                // the server already holds the new value.
                account.setPreferencesUpdateCount(0);
                SyncService.syncUserSettings(EvernoteService.getSession(context, account));
            } catch (Exception e) {
                logger.error("failed to write preferences from user: ", e);
            }

            logger.debug("writing done", null);
            return true;
        } catch (Exception e) {
            logger.error("unable to save preference...", e);
            return false;
        } finally {
            if (ncc != null) {
                ncc.close();
            }
        }
    }

}
