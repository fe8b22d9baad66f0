package com.lib.analytics;

/**
 * Stand-in for the analytics SDK's page-view reporter. The SDK is not available here, so nothing
 * is reported.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void reportPageView() {
    }

    /** Asks the SDK for its data for {@code listener}; nothing answers here. */
    public static void request(Object listener) {
    }
}
