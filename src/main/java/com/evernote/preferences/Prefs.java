package com.evernote.preferences;

import com.evernote.AppSettings;

/**
 * Preferences of the note editor.
 */
public final class Prefs {

    /** Whether a finger scrolls the ink page instead of drawing on it; off until the user turns it on. */
    public static final AppSettings.BooleanPref INK_SCROLL_ENABLED = new AppSettings.BooleanPref("INK_SCROLL_ENABLED", false);

    private Prefs() {
    }
}
