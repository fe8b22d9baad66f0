package com.evernote.util;

import android.content.Context;

import com.evernote.client.tracker.EventTracker2;

/** Reports the app's launches and its moves to the background as analytics events. */
public final class AppStateReporter {
    private AppStateReporter() {
    }

    public static void reportLaunch(Context context) {
        EventTracker2.trackEvent("app_state", "launch", "");
    }

    public static void reportBackground(Context context) {
        EventTracker2.trackEvent("app_state", "background", "");
    }
}
