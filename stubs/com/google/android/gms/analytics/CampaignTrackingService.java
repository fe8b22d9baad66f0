// Stands in for Play analytics' CampaignTrackingService: keeps the install referrer it is given (in its own preferences) for analytics to read.
package com.google.android.gms.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CampaignTrackingService extends Service {

    public static final String PREFS = "gaInstallData";
    public static final String KEY_REFERRER = "referrer";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer != null) {
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).apply();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
