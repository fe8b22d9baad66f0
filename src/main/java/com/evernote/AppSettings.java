package com.evernote;

/**
 * The app's settings kept in its default preferences file.
 */
public final class AppSettings {

    /** The calendar tab last shown (a CalendarViewType value; -1 until one is chosen). */
    public static final IntPref PREF_LAST_CHECK_CALENDAR_TAB = new IntPref("PREF_LAST_CHECK_CALENDAR_TAB", -1);

    private AppSettings() {
    }

    /** An int setting under one key, with its default. */
    public static class IntPref {
        private final String key;
        private final int defaultValue;

        public IntPref(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public int get() {
            return PreferenceUtil.getPreferences().getInt(key, defaultValue);
        }

        public void set(int value) {
            PreferenceUtil.getPreferences().edit().putInt(key, value).apply();
        }

        public int getValue() {
            return get();
        }

        public void setValue(int value) {
            set(value);
        }
    }
}
