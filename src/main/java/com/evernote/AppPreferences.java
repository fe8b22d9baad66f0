package com.evernote;

/**
 * Preferences of the collect notifications.
 */
public final class AppPreferences {

    /** Whether collect asks before the user leaves its first-run notification; off once it was skipped. */
    public static final AppSettings.BooleanPref showExitConfirmation = new AppSettings.BooleanPref("showExitConfirmation", true);

    private AppPreferences() {
    }
}
