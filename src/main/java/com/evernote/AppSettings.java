package com.evernote;

/**
 * The app's settings kept in its default preferences file.
 */
public final class AppSettings {

    /** The calendar tab last shown (a CalendarViewType value; -1 until one is chosen). */
    public static final IntPref PREF_LAST_CHECK_CALENDAR_TAB = new IntPref("PREF_LAST_CHECK_CALENDAR_TAB", -1);

    /** The registration allocation group this device was put in; empty until one is stored. */
    public static final StringPref REGISTRATION_ALLOCATION_GROUP = new StringPref("REGISTRATION_ALLOCATION_GROUP", "");

    /** How far the high-value-action carousel got. */
    public static final IntPref HVA_CAROUSEL_STATE = new IntPref("HVA_CAROUSEL_STATE", 0);

    /** Whether the high-value-action carousel is offered. */
    public static final FeaturePref HVA_CAROUSEL_FEATURE = new FeaturePref("HVA_CAROUSEL_FEATURE", false);

    /** Whether the dark theme is on. */
    public static final app.prefs.Preferences.BooleanPref USE_DARK_THEME = app.prefs.Preferences.useDarkThemePref;
    public static final BooleanPref FINGERPRINT = new BooleanPref("FINGERPRINT", false);
    /** Whether the audio player shows the time left instead of the total length. */
    public static final BooleanPref AUDIO_PLAYER_COUNTDOWN = new BooleanPref("AUDIO_PLAYER_COUNTDOWN", false);
    public static final BooleanPref FINGERPRINT_ENABLED = FINGERPRINT;
    public static final BooleanPref PIN_SHOW_WIDGET = new BooleanPref("PIN_SHOW_WIDGET", false);
    public static final CountPref PIN_LOCK_FAILED_ATTEMPTS = new CountPref("PIN_LOCK_FAILED_ATTEMPTS");
    public static final BooleanPref hintShown = new BooleanPref("WIDGET_ACTIONS_HINT_SHOWN", false);
    public static final BooleanPref OFFLINE_NOTEBOOK_DIALOG_SHOWN = new BooleanPref("OFFLINE_NOTEBOOK_DIALOG_SHOWN", false);
    public static final BooleanPref SHOW_PENDING_DIALOG = new BooleanPref("SHOW_PENDING_DIALOG", false);
    public static final FeaturePref SHOW_NOTES_ON_PINLOCKED_WIDGET = new FeaturePref("SHOW_NOTES_ON_PINLOCKED_WIDGET", false);

    /** Switches for trying screens out. */
    public static final class TestPrefs {
        /** Business widgets skip the business notebook picker. */
        public static final FeaturePref BYPASS_BUSINESS_NOTEBOOK_PICKER = new FeaturePref("FLAG_BUSINESS_PICKER", false);

        private TestPrefs() {
        }
    }

    /** Switches for trying out screens. */
    public static final class Flags {
        /** Always pick a business notebook before using a business account in a widget. */
        public static final BooleanPref businessPicker = new BooleanPref("FLAG_BUSINESS_PICKER", false);

        private Flags() {
        }
    }
    /** The carousel page last shown. */
    public static final IntPref HVA_CAROUSEL_POSITION = new IntPref("HVA_CAROUSEL_POSITION", 0);

    /** Whether the partner-invitation dialog was opened from the carousel. */
    public static final BooleanPref UNLOCK_PARTNER_INVITATION_CAROUSEL_DIALOG_SHOWN =
            new BooleanPref("UNLOCK_PARTNER_INVITATION_CAROUSEL_DIALOG_SHOWN", false);

    private AppSettings() {
    }

    /** Switches for testing; each is off until set on the device. */
    public static final class TestPrefs {
        public static final BooleanPref FORCE_PROGRESS_BAR = new BooleanPref("FORCE_PROGRESS_BAR", false);
        public static final BooleanPref SKIP_DEFAULT_BUSINESS_NOTEBOOK = new BooleanPref("SKIP_DEFAULT_BUSINESS_NOTEBOOK", false);
        public static final BooleanPref SHOW_CRASH_WEB_VIEW = new BooleanPref("SHOW_CRASH_WEB_VIEW", false);
        public static final BooleanPref FORCE_SHOW_RENEW_EXPIRING = new BooleanPref("FORCE_SHOW_RENEW_EXPIRING", false);
        public static final BooleanPref CE_DEBUG = new BooleanPref("CE_DEBUG", false);
        public static final BooleanPref CE_DOWNLOAD_LATEST = new BooleanPref("CE_DOWNLOAD_LATEST", false);

        private TestPrefs() {
        }
    }

    /** A text setting under one key, with its default. */
    public static class StringPref {
        private final String key;
        private final String defaultValue;

        public StringPref(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getValue() {
            return PreferenceUtil.getPreferences().getString(key, defaultValue);
        }

        public void setValue(String value) {
            PreferenceUtil.getPreferences().edit().putString(key, value).apply();
        }

        public void clear() {
            PreferenceUtil.getPreferences().edit().remove(key).apply();
        }
    }

    /** Whether the camera may ask for the device's location (GPS and/or network). */
    public static final BooleanPref GPS_ANDOR_NETWORK_LOCATION_ENABLED = new BooleanPref("GPS_ANDOR_NETWORK_LOCATION_ENABLED", false);

    /** The same setting, read as the refine-search location switch. */
    public static final FeaturePref useLocation = new FeaturePref("GPS_ANDOR_NETWORK_LOCATION_ENABLED", false);

    /** A feature switch under one key, with its default. */
    public static class FeaturePref {
        private final String key;
        private final boolean defaultValue;

        public FeaturePref(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean isEnabled() {
            return PreferenceUtil.getPreferences().getBoolean(key, defaultValue);
        }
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

        public void clear() {
            PreferenceUtil.getPreferences().edit().remove(key).apply();
        }
    }

    /** An on/off setting under one key, with its default. */
    public static class BooleanPref {
        private final String key;
        private final boolean defaultValue;

        public BooleanPref(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String key() {
            return key;
        }

        public boolean value() {
            return PreferenceUtil.getPreferences().getBoolean(key, defaultValue);
        }

        public boolean getValue() {
            return value();
        }

        public void setValue(boolean value) {
            PreferenceUtil.getPreferences().edit().putBoolean(key, value).apply();
        }

        public boolean get() {
            return value();
        }

        public void set(boolean value) {
            setValue(value);
        }

        public boolean isEnabled() {
            return value();
        }
    }

    /** A counter under one key, starting at zero. */
    public static class CountPref {
        private final String key;

        public CountPref(String key) {
            this.key = key;
        }

        public Long value() {
            return PreferenceUtil.getPreferences().getLong(key, 0L);
        }

        public void increment(long by) {
            PreferenceUtil.getPreferences().edit().putLong(key, value() + by).apply();
        }

        public void reset() {
            PreferenceUtil.getPreferences().edit().remove(key).apply();
        }
    }
}
