package com.evernote.client;

import com.evernote.client.tracker.EvernoteTracker;

import java.util.Map;

/**
 * Static analytics calls of the older screens; the events go to {@link EvernoteTracker}.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void trackEvent(String category, String action, String label, Object value) {
        com.evernote.client.tracker.EventTracker2.trackEvent(category, action, label, value);
    }

    public static void sendEvent(String category, String action, String label, Object value) {
        trackEvent(category, action, label, value);
    }

    public static void trackEventWithParams(String category, String action, String label, Map<?, String> params, Object value) {
        EvernoteTracker.trackEventWithParams(category, action, label == null ? "" : label, params);
    }

    public static void setCustomDimension(analytics.Dimension dimension, String value) {
        EvernoteTracker.getAnalyticsClient().setDimension(dimension, value);
    }

    public static void trackPageView(String page) {
        EvernoteTracker.trackEvent("page_view", page, "");
    }

    public static void trackDeepLink(String uri) {
        EvernoteTracker.trackEvent("deep_link", "open", uri == null ? "" : uri);
    }

    public static final class EventTracker2 {

        private EventTracker2() {
        }

        public static void trackEvent(String category, String action, String label, Object value) {
            Tracker.trackEvent(category, action, label, value);
        }

        public static void logEvent(String category, String action, String label, Object value) {
            Tracker.trackEvent(category, action, label, value);
        }

        public static void trackScreen(String screen) {
            trackPageView(screen);
        }

        /**
         * The Play Store's install referrer of this install goes with the later hits as their
         * install referral; {@code sendEvent}: the referrer is also sent as an event of its own.
         */
        public static void trackInstallReferrer(android.content.Context context, boolean sendEvent, String referrer) {
            setCustomDimension(analytics.Dimension.INSTALL_REFERRAL, referrer);
            if (sendEvent) {
                Tracker.trackEvent("install", "referrer", referrer, null);
            }
        }
    }
}
