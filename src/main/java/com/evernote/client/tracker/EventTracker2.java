package com.evernote.client.tracker;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points the screens use to record analytics events; events go to {@link EvernoteTracker}.
 * The fourth argument of the event calls is a value when it is a number; anything else carries no value.
 */
public final class EventTracker2 {
    private static final String TAG = "EventTracker2";

    private static final EventTracker2 INSTANCE = new EventTracker2();

    private EventTracker2() {
    }

    /** The tracker as an object, for code that is handed one. */
    public static EventTracker2 getInstance() {
        return INSTANCE;
    }

    public void trackDataWarehouseEvent(String category, String action, String label) {
        EvernoteTracker.trackDataWarehouseEvent(category, action, label);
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

    public static void trackShortcut(String category, String action, String label, long value) {
        trackEvent(category, action, label, value);
    }

    /** Records the event off the calling thread, then runs {@code done} there. */
    public static void trackEventAsync(String category, String action, String label, Runnable done) {
        new Thread(() -> {
            trackEvent(category, action, label);
            if (done != null) {
                done.run();
            }
        }, "trackEventAsync").start();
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

    /** An event with parameters; the entries of both maps go along. */
    public static void trackEvent(String category, String action, String label, Map<?, String> params,
            Map<?, String> moreParams) {
        Map<Object, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        if (moreParams != null) {
            all.putAll(moreParams);
        }
        EvernoteTracker.trackEventWithParams(category, action, label == null ? "" : label, all);
    }

    /** A timed event: with parameters when there are any, else with the time as its value. */
    public static void trackTimedEvent(String category, String action, String label, long value,
            Map<?, String> params, Map<?, String> moreParams) {
        if ((params == null || params.isEmpty()) && (moreParams == null || moreParams.isEmpty())) {
            trackEvent(category, action, label, value);
        } else {
            trackEvent(category, action, label, params, moreParams);
        }
    }

    public static void trackAction(String category, String action, String label, Object extra) {
        trackEvent(category, action, label, extra);
    }

    public static void trackCountEvent(String category, String action, String label, long count) {
        trackEvent(category, action, label, count);
    }

    /** Tracks the event only the first time; the preferences remember that it was sent. */
    /** Turns analytics on or off (the tracking setting the tracker reads). */
    public static void setEnabled(boolean enabled) {
        com.evernote.AppSettings.TestPrefs.TRACKING_ENABLED.setValue(enabled);
    }

    public static void trackUniqueEvent(SharedPreferences prefs, String category, String action, String label) {
        String key = "tracked_" + category + "_" + action + "_" + label;
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true).apply();
            trackEvent(category, action, label);
        }
    }

    /** An event with parameters keyed by name or by TrackingParam. */
    public static void trackKeyedEvent(String category, String action, String label, Map<?, String> params) {
        trackEvent(category, action, label, params, null);
    }

    /** An event with parameters given as "key=value,key=value" text. */
    public static void trackEventWithParams(String category, String action, String label, String params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        trackEvent(category, action, label, map, null);
    }

    /** The number of notes a refined search found, under its filter and sort order. */
    public static void trackResultCount(int filterBy, Object sortOrder, int count) {
        trackEvent("search", "result_count", filterBy + "_" + sortOrder, (long) count);
    }
}
