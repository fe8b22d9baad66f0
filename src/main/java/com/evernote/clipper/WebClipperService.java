/*
 * Runs the web clip controller for one account in the background. schedule stores the account in a
 * new intent and enqueues it as a job. onHandleWork reads the account back, using the default
 * account when the intent has none, and calls wakeUp on the controller.
 */
package com.evernote.clipper;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.obnevio.clipper.ClipController;

/**
 * A service that wakes the web clip controller for an account.
 */
public class WebClipperService extends com.evernote.android.service.EvernoteJobIntentService {
    protected static final Logger2 LOGGER;

    static {
        String simpleName = WebClipperService.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
    }

    /**
     * Fetched from AppGlobals on the first job and reused for later jobs on the same service
     * instance.
     */
    private ClipController clipController;

    public static void schedule(@NonNull final Account account) {
        Intent intent = AppGlobals.accountManager().putAccountInIntent(new Intent(), account);
        EvernoteJobIntentService.enqueueJob(WebClipperService.class, intent);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        try {
            final AccountManager accountManager = AppGlobals.accountManager();
            Account account = accountManager.getAccountFromIntent(intent);

            if (account == null) {
                account = accountManager.getDefaultAccount();
            }

            if (this.clipController == null) {
                this.clipController = AppGlobals.webClipController();
            }

            clipController.wakeUp(account);
        } catch (Exception e) {
            LOGGER.error("Error waking clipper or uploader up", e);
        }
    }
}
