package com.evernote.client.splittest;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.Evernote;
import com.evernote.client.gtm.tests.ExperimentTest;

/**
 * Decides whether an experiment's group goes to analytics as a split test event: every time, or,
 * for a test that sends its event only once, the first time on this device.
 */
public final class SplitTestChecker {

    private static final String PREFS = "split_test_tracking";

    private SplitTestChecker() {
    }

    public static synchronized boolean shouldTrack(GtmTestKey key) {
        ExperimentTest<?> test = key.getBaseTest();
        if (test == null) {
            return false;
        }
        if (!test.sendAnalyticsEventOnlyOnce()) {
            return true;
        }
        SharedPreferences prefs = Evernote.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(key.getId(), false)) {
            return false;
        }
        prefs.edit().putBoolean(key.getId(), true).apply();
        return true;
    }
}
