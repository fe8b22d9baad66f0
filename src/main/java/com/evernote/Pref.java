package com.evernote;

/**
 * Preferences of the task screens.
 */
public final class Pref {

    /** The task home tab last chosen (a TabType value). */
    public static final AppSettings.IntPref PREF_LAST_CHECK_TAB = new AppSettings.IntPref("PREF_LAST_CHECK_TAB", 0);

    /** The holidays of the current year as the task server sent them ("year" and "data"). */
    public static final AppSettings.StringPref TASK_HOLIDAY = new AppSettings.StringPref("TASK_HOLIDAY", "");

    private Pref() {
    }
}
