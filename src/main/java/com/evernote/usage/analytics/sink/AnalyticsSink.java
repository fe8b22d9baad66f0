package com.evernote.usage.analytics.sink;

/**
 * Where usage analytics go.
 */
public interface AnalyticsSink {

    /** Makes the app's analytics sink. */
    interface Provider {
        AnalyticsSink createAnalyticsSink();
    }
}
