/*
 * Handles a received broadcast: on boot completion it notifies the message manager, then, only
 * when an account is logged in, starts reminders on boot and runs startup work with the
 * application context.
 */
package com.evernote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.client.ReminderService;
import com.evernote.messages.MessageManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.StartupHelper;

public class BootReceiver extends BroadcastReceiver {

    protected static final Logger2 log = new Logger2(BootReceiver.class.getSimpleName(), null);

    @Override
    public void onReceive(Context context, Intent intent) {
        log.debug("BootReceiver::onReceive()", null);

        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            MessageManager.getInstance().onBootCompleted();
        }

        // The message manager is told of boot before this check, so it hears of boot even when
        // nobody is logged in.
        if (!AppGlobals.accountManager().isLoggedIn()) {
            log.debug("Not logged in", null);
            return;
        }


        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Context appCtx = context.getApplicationContext();
            ReminderService.startOnBoot();
            StartupHelper.run(appCtx);
        }
    }

}
