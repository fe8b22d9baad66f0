package com.evernote.util;

import com.evernote.usage.analytics.sink.AnalyticsSink;

/**
 * The app's analytics sink.
 */
public class DefaultAnalyticsSink implements AnalyticsSink {
}
