/*
 * Increments the session count for the package named in the packageName extra, through the
 * AccountSyncHelper singleton.
 */
package com.evernote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class SessionTrackingReceiver extends BroadcastReceiver {

    private static final String TAG = "SessionTrackingReceiver";

    @Override
    public void onReceive(Context contex, Intent intent) {
        Log.d(TAG, "onReceive() action=" + intent.getAction());

        Bundle extras = intent.getExtras();
        // Without the packageName key, only an error is logged.
        if (extras != null && extras.containsKey("packageName")) {
            try {
                String pkg = extras.getString("packageName");
                // A null or empty name and a null helper each end handling with an error log;
                // anything thrown while updating is caught and logged.
                if (TextUtils.isEmpty(pkg)) {
                    Log.e(TAG, "Package name is empty");
                    return;
                }

                AccountSyncHelper accountSyncHelper = AccountSyncHelper.getInstance();
                if (accountSyncHelper == null) {
                    Log.e(TAG, "EDAMUsage is null");
                    return;
                }

                accountSyncHelper.updateSessionCount(pkg);
            } catch (Exception e) {
                Log.e(TAG, "error updating session count", e);
            }
        } else {
            Log.e(TAG, "no extra, must include EXTRA_CALLING_APP_PACKAGE_NAME extra");
        }
    }
}
