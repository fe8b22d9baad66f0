/*
 * Creates one SystemSyncAdapter per process, under a lock, the first time the service is created,
 * and returns its binder from onBind. Android calls onCreate before onBind, so the adapter is set
 * by then.
 */
package com.evernote.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that exposes the sync adapter's binder to the system.
 */
public class SystemSyncService extends Service {

    /**
     * Static, so every instance of the service in the process shares one adapter.
     */
    private static SystemSyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SystemSyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
