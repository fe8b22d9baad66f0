package com.evernote.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ToastUtils;

/** Shows the user what a failed sync reported. */
public final class SyncErrorHandler {
    private SyncErrorHandler() {
    }

    /** Shows the message a SYNC_ERROR broadcast carries, if it has one. */
    public static void handleSyncError(Activity activity, Intent intent) {
        String message = intent.getStringExtra("message");
        Logger2.info("handleSyncError - " + message);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showMessage(1, message);
        }
    }

    /** Notes that a screen closed because its account was signed out. */
    public static void handleLoggedOut(String screen) {
        Logger2.info("handleLoggedOut - " + screen);
    }
}
