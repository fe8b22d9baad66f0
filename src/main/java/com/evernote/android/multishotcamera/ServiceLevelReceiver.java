/*
 * Keeps the last known service level, starting from the constructor's value, and on the
 * level-changed broadcast reads the new and old levels from int extras. When the new level is
 * known and differs from the held one, it replaces the held level and reports new and old to the
 * callback. Other actions, an unmatched new level and repeats of the current level are ignored.
 */
package com.evernote.android.multishotcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.multishotcamera.util.EvernoteAppHelper;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;

public class ServiceLevelReceiver extends BroadcastReceiver {

    public static final String ACTION_SERVICE_LEVEL_CHANGED = "com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED";
    public static final String EXTRA_SERVICE_LEVEL_NEW = "EXTRA_SERVICE_LEVEL_NEW";
    public static final String EXTRA_SERVICE_LEVEL_OLD = "EXTRA_SERVICE_LEVEL_OLD";

    private EvernoteAppHelper.Callback mCallback;
    private ServiceLevel mServiceLevel;

    public ServiceLevelReceiver(ServiceLevel initialLevel, EvernoteAppHelper.Callback callback) {
        mServiceLevel = initialLevel;
        mCallback = callback;

        Logger2.info("Create with initial level: %s", initialLevel);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_SERVICE_LEVEL_CHANGED.equals(intent.getAction())) {
            return;
        }

        // An absent extra reads as -1. The old level is not null-checked, so whatever findByValue
        // returns for it reaches the callback.
        int serviceLevelOldId = intent.getIntExtra(EXTRA_SERVICE_LEVEL_OLD, -1);
        ServiceLevel serviceLevelOld = ServiceLevel.findByValue(serviceLevelOldId);

        int serviceLevelNewId = intent.getIntExtra(EXTRA_SERVICE_LEVEL_NEW, -1);
        ServiceLevel serviceLevelNew = ServiceLevel.findByValue(serviceLevelNewId);

        Logger2.info(
                "Service level changed, new = %s, old = %s",
                serviceLevelNew,
                serviceLevelOld);

        if (serviceLevelNew == null) {
            return;
        }

        if (!serviceLevelNew.equals(mServiceLevel)) {
            // Updated even without a callback, so later duplicates are still filtered.
            mServiceLevel = serviceLevelNew;

            if (mCallback != null) {
                mCallback.onServiceLevelChanged(serviceLevelNew, serviceLevelOld);
            }
        }
    }
}
