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
    /** The holidays of the current year as the task server sent them ("year" and "data"). */
    public static final AppSettings.StringPref TASK_HOLIDAY = new AppSettings.StringPref("TASK_HOLIDAY", "");

    /** When the tasks last came from the task server, in milliseconds as text. */
    public static final AppSettings.StringPref TASK_LAST_SYNC_TIME = new AppSettings.StringPref("TASK_LAST_SYNC_TIME", "0");

    /** The task paywall's limits as the task server sent them. */
    public static final AppSettings.StringPref TASK_PAYWALL = new AppSettings.StringPref("TASK_PAYWALL", "");

    /** Whether the chat screen has pointed to the notes shared with the user (shown once). */
    public static final AppSettings.BooleanPref SHARED_WITH_ME_FLE_SHOWN = new AppSettings.BooleanPref("SHARED_WITH_ME_FLE_SHOWN", false);

    private Pref() {
    }
}
