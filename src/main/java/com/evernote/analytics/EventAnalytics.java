/*
 * Turns screen, fragment and service lifecycle steps into one-line messages and writes each at
 * info level through one class logger. Every helper builds a string of a name followed by the step
 * and hands it to track, so track is the single place messages leave. Intents are appended through
 * their toString.
 */
package com.evernote.analytics;

import android.content.Intent;
import android.os.Bundle;

import logging.Logger;

/**
 * Writes the screens' lifecycle steps to the log, so a report shows what the user went through.
 */
public final class EventAnalytics {

    private static final Logger LOGGER = Logger.forClass(EventAnalytics.class);

    /**
     * The private constructor means the class is only used through its static helpers.
     */
    private EventAnalytics() {
    }

    public static void track(String event) {
        LOGGER.info(event);
    }

    public static void trackStartActivity(String screen, Intent intent) {
        track(screen + " startActivity " + intent);
    }

    public static void trackFinish(String screen) {
        track(screen + " finish");
    }

    public static void trackDestroy(String screen) {
        track(screen + " onDestroy");
    }

    public static void trackNewIntent(String screen) {
        track(screen + " onNewIntent");
    }

    public static void fragmentAttached(String fragment) {
        track(fragment + " onAttach");
    }

    public static void fragmentCreated(String fragment, Bundle savedState) {
        // A non-null saved state marks a re-creation: "X onCreate (restored)" instead of just "X
        // onCreate".
        track(fragment + " onCreate" + (savedState != null ? " (restored)" : ""));
    }

    public static void fragmentStarted(String fragment) {
        track(fragment + " onStart");
    }

    public static void fragmentResumed(String fragment) {
        track(fragment + " onResume");
    }

    public static void fragmentPaused(String fragment) {
        track(fragment + " onPause");
    }

    public static void fragmentStopped(String fragment) {
        track(fragment + " onStop");
    }

    public static void fragmentDestroyed(String fragment) {
        track(fragment + " onDestroy");
    }

    public static void fragmentDetached(String fragment) {
        track(fragment + " onDetach");
    }

    public static void fragmentStartedActivity(String fragment, Intent intent) {
        track(fragment + " startActivity " + intent);
    }

    /**
     * Service messages carry no component name, only the step.
     */
    public static void onServiceBound() {
        track("service bound");
    }

    public static void onServiceUnbound() {
        track("service unbound");
    }
}
