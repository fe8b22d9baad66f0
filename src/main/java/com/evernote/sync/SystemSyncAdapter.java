package com.evernote.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.evernote.client.SyncService;

/**
 * The sync adapter the system runs through SystemSyncService: a system-started sync asks the app's
 * own sync service for a pass.
 */
public class SystemSyncAdapter extends AbstractThreadedSyncAdapter {

    public SystemSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        SyncService.requestSync("system sync");
    }
}
