/*
 * Turns three app broadcasts into a WebClipperService run for the account named in the intent, or
 * for the default account when none is named. A finished sync schedules the run unless its sync
 * type is 4. An uploaded note schedules it only when its content class is WEB_CLIP, and app start
 * always schedules it. A null intent or action is logged and dropped, and other actions are
 * ignored.
 */
package com.evernote.clipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

public class ClipperBroadcastReceiver extends BroadcastReceiver {

    protected static final Logger2 LOGGER = Logger2.forClass(ClipperBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LOGGER.error("onReceive - intent is null; aborting", null);
            return;
        }

        final String action = intent.getAction();
        LOGGER.debug("onReceive action = " + action, null);

        if (action == null) {
            LOGGER.error("onReceive - action is null; aborting", null);
            return;
        }

        switch (action) {
            case "com.obnevio.action.SYNC_DONE": {
                int syncType = intent.getIntExtra("sync_type", -1);
                // A missing sync_type extra reads as -1 and still schedules; only type 4 is
                // skipped.
                if (syncType == -1 || syncType != 4) {
                    final AccountManager accountManager = AppGlobals.accountManager();
                    Account account = accountManager.getAccountFromIntent(intent);

                    // Each branch falls back to the default account when the intent carries none.
                    if (account == null) {
                        account = accountManager.getDefaultAccount();
                    }

                    WebClipperService.schedule(account);
                }
                break;
            }
            case "com.obnevio.action.NOTE_UPLOADED": {
                // Uploads of any other content class are not web clips and are ignored.
                if (ContentClass.fromIntent(intent).equals(ContentClass.WEB_CLIP)) {
                    AccountManager accountManager = AppGlobals.accountManager();
                    Account account = accountManager.getAccountFromIntent(intent);
                    if (account == null) {
                        account = accountManager.getDefaultAccount();
                    }

                    WebClipperService.schedule(account);
                }
                break;
            }
            case "com.obnevio.action.APP_STARTED": {
                AccountManager accountManager = AppGlobals.accountManager();
                Account account = accountManager.getAccountFromIntent(intent);
                if (account == null) {
                    account = accountManager.getDefaultAccount();
                }

                WebClipperService.schedule(account);
                break;
            }
        }
    }
}
