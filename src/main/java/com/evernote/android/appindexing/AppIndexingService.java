/*
 * Runs app indexing as queued background work: startIndexing enqueues an empty intent, and
 * onHandleWork, if the app-indexing feature is enabled, reads a period in milliseconds from
 * config, stops if that period has not passed since the last recorded run, and otherwise records
 * the current time and indexes notes for every account.
 */
package com.evernote.android.appindexing;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.client.Account;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.gtm.GtmConfigManager;
import com.evernote.payment.PaymentManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features;
import com.evernote.util.MenuItemClickListener;

public class AppIndexingService extends EvernoteJobIntentService {
    protected static final Logger2 log = new Logger2(AppIndexingService.class.getSimpleName(), null);

    public static void startIndexing() {
        Intent intent = new Intent();
        enqueueJob(AppIndexingService.class, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        PaymentManager.getInstance(getApplicationContext());
        if (!AppGlobals.features().isEnabled(Features.Feature.APP_INDEXING, null)) {
            return;
        }

        // the index is only rebuilt once the configured period has passed since the last run
        String periodStr = GtmConfigManager.getInstance().getValue(GtmTestKey.APP_INDEX_SERVICE_PERIOD, true, true);
        int period = 0;
        // A null or non-numeric value such as "abc" is logged and leaves period at 0, while
        // "3600000" parses to that many milliseconds.
        try {
            period = Integer.valueOf(periodStr);
        } catch (Exception e) {
            log.error("***** APPINDEXSERVICE: Failed to parse period string, defaulting to 0. string:" + periodStr, null);
        }

        if (!AppSettings.appIndexLastRun.hasElapsed(period)) {
            log.error("***** APPINDEXSERVICE: " + periodStr + " ms has not yet elapsed. Skipping. ", null);
            return;
        }

        // The run time is stored before indexing starts, so a job queued within the period is
        // skipped even if this run is still indexing or throws.
        AppSettings.appIndexLastRun.setValue(System.currentTimeMillis());
        log.info("***** APPINDEXSERVICE: Build index for existing notes. Period " + periodStr + " ms has passed.", null);
        for (Account account : AppGlobals.accountManager().getAccounts()) {
            MenuItemClickListener.getInstance().indexNotes(account);
        }
    }
}
