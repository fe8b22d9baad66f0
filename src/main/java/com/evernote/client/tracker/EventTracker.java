/*
 * Forwards the older screens' static event calls to EventTracker2, or straight to EvernoteTracker,
 * under their old signatures.
 */
package com.evernote.client.tracker;

import com.evernote.client.AccountInfo;

import java.util.Map;

/**
 * Static event calls of the older screens; the events go to {@link EvernoteTracker}.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(String category, String action, String label, Object value) {
        // The value is typed Object here, so EventTracker2's Number check decides whether it is
        // sent as the event's value.
        EventTracker2.trackEvent(category, action, label, value);
    }

    public static void trackEventWithValue(String category, String action, String label, long value) {
        EventTracker2.trackEvent(category, action, label, value);
    }

    public static void trackEventWithParams(String category, String action, String label, Map<?, String> params, Object value) {
        EvernoteTracker.trackEventWithParams(category, action, label == null ? "" : label, params);
    }

    public static void trackPageView(String path) {
        EventTracker2.trackPageView(path);
    }

    public static void trackSortOrder(String sortOrder) {
        // The sort order travels as the action, with an empty label.
        EvernoteTracker.trackEvent("sort_order", sortOrder, "");
    }

    public static String getTrackingCategory(AccountInfo info) {
        // The category is the account's user level as EvernoteTracker works it out.
        return EvernoteTracker.getUserLevel(info);
    }
}
