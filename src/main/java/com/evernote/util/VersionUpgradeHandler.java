package com.evernote.util;

import com.evernote.client.tracker.EventTracker2;

/** Runs when the app starts with a version code other than the stored one (-1: a fresh install). */
public final class VersionUpgradeHandler {
    private VersionUpgradeHandler() {
    }

    public static void onVersionChanged(int previousVersion, int currentVersion) {
        EventTracker2.trackEvent("app_state", previousVersion == -1 ? "install" : "upgrade",
                previousVersion + "->" + currentVersion);
    }
}
