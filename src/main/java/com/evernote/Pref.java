package com.evernote;

/**
 * Preferences of the task screens.
 */
public final class Pref {

    /** The task home tab last chosen (a TabType value). */
    public static final AppSettings.IntPref PREF_LAST_CHECK_TAB = new AppSettings.IntPref("PREF_LAST_CHECK_TAB", 0);

    /** Settings for testers. */
    public static final class Test {
        /** Whether the workspace screen offers to copy the space's links. */
        public static final app.prefs.Preferences.BooleanPref SHOW_WORKSPACE_LINKS =
                new app.prefs.Preferences.BooleanPref("SHOW_WORKSPACE_LINKS", false);

        private Test() {
        }
    }

    private Pref() {
    }
}
