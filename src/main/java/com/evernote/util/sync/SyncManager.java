package com.evernote.util.sync;

import android.content.Context;

import com.evernote.PreferenceUtil;
import com.evernote.client.SyncService;

/** The automatic sync: stopped for inactivity or scheduled again. */
public final class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();
    private static final String STOPPED_KEY = "AUTO_SYNC_STOPPED_DUE_TO_INACTIVITY";

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    /** True while the automatic sync is stopped because the app was not used. */
    public static boolean isSyncAlarmStopped(Context context) {
        return PreferenceUtil.getPreferences(context).getBoolean(STOPPED_KEY, false);
    }

    /** Schedules the automatic sync again unless it is stopped. */
    public static void refreshSyncAlarm(Context context) {
        if (!isSyncAlarmStopped(context)) {
            getInstance().scheduleSyncAlarm(context, false);
        }
    }

    /** Requests the next automatic sync pass; now: one pass right away. */
    public void scheduleSyncAlarm(Context context, boolean now) {
        if (now) {
            SyncService.syncNow("sync alarm");
        } else {
            SyncService.requestSync("sync alarm");
        }
    }

    /** The user's "auto_sync" setting; on unless turned off. */
    public boolean isAutoSyncPreferenceEnabled(Context context) {
        return PreferenceUtil.getPreferences(context).getBoolean("auto_sync", true);
    }

    /** The app keeps no system sync account, so the system's own auto-sync switch is the master one. */
    public boolean isSystemAutoSyncEnabled(Context context) {
        return android.content.ContentResolver.getMasterSyncAutomatically();
    }

    /** Lets automatic passes run again and schedules the next one. */
    public void enableAutoSync(Context context) {
        SyncService.resumeSync("auto sync enabled");
        refreshSyncAlarm(context);
    }

    /** Holds automatic passes until sync is enabled again or a manual request. */
    public void disableAutoSync(Context context) {
        SyncService.suspendSync();
    }

    /** Schedules the next automatic pass after the interval setting changed. */
    public void updateSyncInterval(Context context, String reason) {
        if (isAutoSyncPreferenceEnabled(context) && !isSyncAlarmStopped(context)) {
            SyncService.requestSync(reason);
        }
    }
}
