package com.evernote.client.tracker;

import android.util.Log;

/**
 * Static entry points the screens use to record analytics events; events go to {@link EvernoteTracker}.
 * The fourth argument of the event calls is a value when it is a number; anything else carries no value.
 */
public final class EventTracker2 {
    private static final String TAG = "EventTracker2";

    private EventTracker2() {
    }

    public static void trackEvent(String category, String action, String label) {
        EvernoteTracker.trackEvent(category, action, label == null ? "" : label);
    }

    public static void trackEvent(String category, String action, String label, long value) {
        EvernoteTracker.trackEventWithValue(category, action, label == null ? "" : label, value);
    }

    public static void trackEvent(String category, String action, String label, Object extra) {
        if (extra instanceof Number) {
            trackEvent(category, action, label, ((Number) extra).longValue());
        } else {
            trackEvent(category, action, label);
        }
    }

    public static void trackEventWithParams(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackTaskEvent(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void track(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void logEvent(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void reportEvent(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void positiveEvent(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackPageEvent(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackInternalEvent(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void sendEvent(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void trackEventValue(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void trackEventWithValue(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void logValueEvent(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void trackUpsell(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void trackStateEvent(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    public static void trackEventWithData(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackEventWithExtras(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackEventWithProperties(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackEventWithoutValue(String category, String action, String label, Object extra) {
        trackEvent(category, action, label);
    }

    public static void logEventWithParams(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackEventDeferred(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackDataWarehouseEvent(String category, String action, String label, long value) {
        EvernoteTracker.trackDataWarehouseEvent(category, action, label);
    }

    public static void trackPageView(String path) {
        Log.d(TAG, "page view " + path);
    }

    public static void trackPage(String path) {
        trackPageView(path);
    }

    public static void trackScreen(String path) {
        trackPageView(path);
    }

    public static void logPageView(String path) {
        trackPageView(path);
    }

    public static void pageView(String path) {
        trackPageView(path);
    }

    public static void activityStarted(Object activity) {
        EvernoteTracker.trackActivityStart();
    }

    public static void activityStopped(Object activity) {
        EvernoteTracker.trackActivityStop();
    }

    public static void onActivityStart(Object activity) {
        EvernoteTracker.trackActivityStart();
    }

    public static void onActivityStop(Object activity) {
        EvernoteTracker.trackActivityStop();
    }
}
