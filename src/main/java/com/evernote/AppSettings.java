package com.evernote;

import android.content.SharedPreferences;

import io.reactivex.Observable;

/**
 * The app's settings kept in its default preferences file.
 */
public final class AppSettings {

    /** The int settings by their key, as they are made; see getPreference. Declared first so it exists before them. */
    private static final java.util.Map<String, Object> PREFERENCES_BY_KEY = new java.util.concurrent.ConcurrentHashMap<>();

    /** An int setting a preference screen edits in place (e.g. with a seek bar). */
    public interface PreferenceValue {
        int getValue();

        void setValue(int value);
    }

    /** The setting kept under this preference key (a PreferenceValue), or null when none is. */
    public static Object getPreference(String key) {
        return key == null ? null : PREFERENCES_BY_KEY.get(key);
    }

    /** The user id of the account the web clipper last saved to; -1 until a clip was saved. */
    public static final IntPref CLIPPER_ACCOUNT_ID = new IntPref("CLIPPER_ACCOUNT_ID", -1);

    /** The attachment type (a NoteAttachmentDialog.AttachmentType id) last picked; -1 until one is. */
    public static final IntPref LAST_ATTACHMENT_TYPE = new IntPref("LAST_ATTACHMENT_TYPE", -1);

    /** The "create" attachment type last picked, listed first next time; -1 until one is. */
    public static final IntPref LAST_CREATE_TYPE = new IntPref("LAST_CREATE_TYPE", -1);

    /** The "attach" attachment type last picked, listed first next time; -1 until one is. */
    public static final IntPref LAST_ATTACH_TYPE = new IntPref("LAST_ATTACH_TYPE", -1);

    /** Whether the attachment menu offers linking a Drive file; off unless turned on. */
    public static final BooleanPref DRIVE_LINKING_ENABLED = new BooleanPref("DRIVE_LINKING_ENABLED", false);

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
    /** The service API version the client was told is no longer supported (null: none). */
    public static final app.prefs.Preferences.StringPref API_VERSION = app.prefs.Preferences.versionSupportedPref;
    /** How many announcements were new since the last launch, as the widgets last showed it. */
    public static final IntPref AnnouncementPreferences = new IntPref("ANNOUNCEMENTS_NEW_COUNT", 0);
    /** The camera's PDF creation choice, kept as the text of an int (-1: none). */
    public static final StringPref setting = new StringPref("CAMERA_PDF_CREATION", null);
    public static final BooleanPref FINGERPRINT = new BooleanPref("FINGERPRINT", false);
    /** Whether the audio player shows the time left instead of the total length. */
    public static final BooleanPref AUDIO_PLAYER_COUNTDOWN = new BooleanPref("AUDIO_PLAYER_COUNTDOWN", false);
    public static final BooleanPref FINGERPRINT_ENABLED = FINGERPRINT;
    public static final BooleanPref PIN_SHOW_WIDGET = new BooleanPref("PIN_SHOW_WIDGET", false);
    public static final CountPref PIN_LOCK_FAILED_ATTEMPTS = new CountPref("PIN_LOCK_FAILED_ATTEMPTS");
    public static final BooleanPref hintShown = new BooleanPref("WIDGET_ACTIONS_HINT_SHOWN", false);
    /** Whether the offline notebook upsell reminder may be shown once the device goes offline. */
    public static final BooleanPref offlineNotifications = new BooleanPref("OFFLINE_NOTEBOOK_NOTIFICATIONS", false);
    /** A developer switch that keeps the work chat loading dialog from being offered. */
    public static final BooleanPref devFlag = new BooleanPref("DEV_FLAG", false);
    /** When the app index was last rebuilt. */
    public static final LongPref appIndexLastRun = new LongPref("APP_INDEX_LAST_RUN", 0L);
    public static final BooleanPref OFFLINE_NOTEBOOK_DIALOG_SHOWN = new BooleanPref("OFFLINE_NOTEBOOK_DIALOG_SHOWN", false);
    /** The notebook the offline notebook dialog is offered for; empty when none is. */
    public static final StringPref OFFLINE_PROMPT_NOTEBOOK_GUID = new StringPref("OFFLINE_PROMPT_NOTEBOOK_GUID", "");
    public static final BooleanPref SHOW_PENDING_DIALOG = new BooleanPref("SHOW_PENDING_DIALOG", false);
    /** Whether the dialog shown on adding the first widget was shown (once per install). */
    public static final BooleanPref DialogShownFlag = new BooleanPref("WIDGET_DIALOG_SHOWN", false);
    /** True until the first run is over; it also keeps when it was first read. */
    public static final TimedBooleanPref FIRST_LAUNCH = new TimedBooleanPref("FIRST_LAUNCH", true);
    /** Whether the widget introduction (WidgetFleActivity) was opened; it is shown once. */
    public static final BooleanPref widgetFleLanded = new BooleanPref("WIDGET_FLE_LANDED", false);
    /** Whether the user went through to the widget introduction's last page. */
    public static final BooleanPref widgetFleConquered = new BooleanPref("WIDGET_FLE_CONQUERED", false);
    public static final BooleanPref TUTORIAL_FINISHED = new BooleanPref("TUTORIAL_FINISHED", false);
    public static final FeaturePref SHOW_NOTES_ON_PINLOCKED_WIDGET = new FeaturePref("SHOW_NOTES_ON_PINLOCKED_WIDGET", false);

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

    /** The camera's last chosen result type, the ResultType's ordinal as text (unset: none chosen). */
    public static final StringPref resultTypeSetting = new StringPref("CAMERA_RESULT_TYPE", null);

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
        public static final BooleanPref SKIP_BUSINESS_NOTEBOOK_PICKER = new BooleanPref("SKIP_BUSINESS_NOTEBOOK_PICKER", false);

        public static final BooleanPref MOCK_BILLING = new BooleanPref("MOCK_BILLING", false);
        public static final BooleanPref RESTRICTED_OVERRIDE = new BooleanPref("RESTRICTED_OVERRIDE", false);
        public static final BooleanPref TRACKING_ENABLED = new BooleanPref("TRACKING_ENABLED", true);
        public static final BooleanPref DEBUG_TOOLS = new BooleanPref("DEBUG_TOOLS", false);
        public static final BooleanPref LEAK_CANARY = new BooleanPref("LEAK_CANARY", false);
        public static final BooleanPref CRASH_ON_START = new BooleanPref("CRASH_ON_START", false);
        public static final BooleanPref IGNORE_BILLING_PERMISSION = new BooleanPref("IGNORE_BILLING_PERMISSION", false);
        public static final BooleanPref TEST_PURCHASE_SKU = new BooleanPref("TEST_PURCHASE_SKU", false);
        public static final BooleanPref FORCE_SHOW_RENEW_EXPIRED = new BooleanPref("FORCE_SHOW_RENEW_EXPIRED", false);
        /** The storage location a test forces (empty: none). */
        public static final StringPref SettingsUtils = new StringPref("STORAGE_LOCATION_OVERRIDE", "");
        /** Days left of the subscription a test pretends (empty: the real value). */
        public static final StringPref daysLeftOverride = new StringPref("DAYS_LEFT_OVERRIDE", "");
        /** Service level a test pretends (empty: the real one). */
        public static final StringPref serviceLevelOverride = new StringPref("SERVICE_LEVEL_OVERRIDE", "");
        /** Message sync feature switch, checked before each message sync. */
        public static final BooleanPref MESSAGE_SYNC = new BooleanPref("MESSAGE_SYNC", true);
        /** On: notes shared in messages are not downloaded as the messages sync. */
        public static final BooleanPref featureFlag = new BooleanPref("SKIP_SHARED_NOTE_DOWNLOAD", false);
        /** On: every outbound message send fails, to try the failure paths. */
        public static final BooleanPref FORCE_SEND_FAILURE = new BooleanPref("FORCE_SEND_FAILURE", false);
        /** On: the native editor waits 3 s before adding each attachment, to try the asynchronous path. */
        public static final BooleanPref DELAY_ATTACHMENTS = new BooleanPref("DELAY_ATTACHMENTS", false);
        /** On: back works on the gnome choice screen too. */
        public static final BooleanPref ALLOW_BACK_BUTTON_CHOICE_SCREEN = new BooleanPref("ALLOW_BACK_BUTTON_CHOICE_SCREEN", false);
        /** On: the time of a business SSO success is kept, to try the SSO cache delay. */
        public static final BooleanPref SIMULATE_SSO_CACHE_DELAY = new BooleanPref("SIMULATE_SSO_CACHE_DELAY", false);
        /** On: the device maker's partner message shows whatever its state (shown already, not applicable). */
        public static final BooleanPref USE_TEST_HTML_OEM_ENGINE = new BooleanPref("USE_TEST_HTML_OEM_ENGINE", false);
        /** The device name a test pretends, for the device's install channel (unset: the real one). */
        public static final StringPref FAKE_DEVICE = new StringPref("FAKE_DEVICE", null);
        /** When the last business SSO succeeded while SIMULATE_SSO_CACHE_DELAY was on (0: not yet). */
        public static volatile long ssoAuthSuccessTime;

        private TestPrefs() {
        }
    }

    /** Purchase switches for trying billing out. */
    public static final class Test {
        public static final BooleanPref EMPTY_SKU_PRICES = new BooleanPref("EMPTY_SKU_PRICES", false);
        public static final BooleanPref USE_WEB_BILLING = new BooleanPref("USE_WEB_BILLING", false);
        public static final BooleanPref STOP_AFTER_GOOGLE_PURCHASE = new BooleanPref("STOP_AFTER_GOOGLE_PURCHASE", false);
        public static final StringPref PREMIUM_SKU_OVERRIDE = new StringPref("PREMIUM_SKU_OVERRIDE", "");
        public static final StringPref SIMULATED_PURCHASE_SERVER_ERRORS = new StringPref("SIMULATED_PURCHASE_SERVER_ERRORS", "0");

        private Test() {
        }
    }

    public static final LongPref LAST_PLAY_SERVICES_REPORT_TIME = new LongPref("LAST_PLAY_SERVICES_REPORT_TIME", 0L);
    /** When the sign-in prompt (AskSSOFragment) was last shown. */
    public static final LongPref ASK_SSO_SHOWN_TIME = new LongPref("ASK_SSO_SHOWN_TIME", 0L);
    /** The handwriting engine choice is still to be offered (on the first handwriting note, when the Pen Kit is there). */
    public static final BooleanPref HANDWRITING_FIRST_SHOW = new BooleanPref("HANDWRITING_FIRST_SHOW", true);
    /** Handwriting uses Huawei's Pen Kit engine rather than the built-in one. */
    public static final BooleanPref HUAWEI_PENKIT_ENABLE = new BooleanPref("HUAWEI_PENKIT_ENABLE", false);
    public static final BooleanPref PLAY_SERVICES_AVAILABLE = new BooleanPref("PLAY_SERVICES_AVAILABLE", true);
    /** How often showing an SVG crashed the app. */
    public static final IntPref SVG_CRASH_COUNT = new IntPref("SVG_CRASH_COUNT", 0);
    /** Set once the user was told about the app after a long time away. */
    public static final BooleanPref inactivityFlag = new BooleanPref("INACTIVITY_FLAG", false);
    /** The ongoing notification that opens a new quick note. */
    public static final BooleanPref notificationWidgetPref = new BooleanPref("QUICK_NOTE_NOTIFICATION", false);
    /** Collect may read the device's photos. */
    public static final BooleanPref collectStoragePref = new BooleanPref("COLLECT_STORAGE", false);
    /** Copied web addresses are offered for clipping. */
    public static final BooleanPref urlClipperPref = new BooleanPref("URL_CLIPPER", false);
    public static final BooleanPref collectFleAccepted = new BooleanPref("COLLECT_FLE_ACCEPTED", false);
    public static final BooleanPref collectFleCardShown = new BooleanPref("COLLECT_FLE_CARD_SHOWN", false);
    public static final BooleanPref collectFleDismissed = new BooleanPref("COLLECT_FLE_DISMISSED", false);
    /** The reminder-usage check runs until it found a reminder once. */
    public static final Experiment reminderExperiment = new Experiment("REMINDER_EXPERIMENT_DONE");
    /** Whether searching inside attachments is offered, and so its upsell. */
    public static final BooleanPref SearchAvailability = new BooleanPref("SEARCH_UPSELL_AVAILABLE", true);
    /** The searches made since the search upsell last showed. */
    public static final CountPref SearchHistory = new CountPref("SEARCH_HISTORY_COUNT");

    /** Reads the settings file once so later reads do not wait for the disk. */
    public static void init() {
        PreferenceUtil.getPreferences().getAll();
    }

    /** Settings moved between keys by newer versions. */
    public static final class PrefsMigration {
        private PrefsMigration() {
        }

        /** This version keeps every setting under the key it was written with: nothing moves. */
        public static void migrate() {
        }
    }

    /** Writes the settings out now, before the process may be killed. */
    public static final class Persistence {
        private Persistence() {
        }

        public static void prepareForKill() {
            PreferenceUtil.getPreferences().edit().commit();
        }
    }

    /** The dark theme switch, also as the stream of its changes. */
    public static final class DarkModeChecker {
        private DarkModeChecker() {
        }

        public static boolean getValue() {
            return USE_DARK_THEME.getValue();
        }

        public static boolean isEnabled() {
            return getValue();
        }

        /** The new value each time the switch changes. */
        public static Observable<Boolean> observe() {
            return Observable.create(emitter -> {
                SharedPreferences prefs = app.prefs.PreferenceUtils.getPreferences();
                SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> {
                    if (USE_DARK_THEME.getKey().equals(key)) {
                        emitter.onNext(getValue());
                    }
                };
                prefs.registerOnSharedPreferenceChangeListener(listener);
                emitter.setCancellable(() -> prefs.unregisterOnSharedPreferenceChangeListener(listener));
            });
        }
    }

    /** The follow-the-system theme switch. */
    public static final class FollowSystemDarkModeChecker {
        private FollowSystemDarkModeChecker() {
        }

        public static boolean isEnabled() {
            return app.prefs.Preferences.useFollowSystemPref.getValue();
        }
    }

    /** A check that runs until it is marked done. */
    public static class Experiment {
        private final BooleanPref done;

        public Experiment(String key) {
            done = new BooleanPref(key, false);
        }

        public boolean isActive() {
            return !done.value();
        }

        public void invalidate() {
            done.setValue(true);
        }
    }

    /** When the high-value-action card was last seen. */
    public static final class HvaCardPrefs {
        private static final LongPref LAST_SEEN = new LongPref("HVA_CARD_LAST_SEEN", 0L);

        private HvaCardPrefs() {
        }

        /** True when the card was not seen within the interval. */
        public static boolean isTimeToShow(long interval) {
            return System.currentTimeMillis() - LAST_SEEN.getValue() >= interval;
        }

        public static void markSeen() {
            LAST_SEEN.setValue(System.currentTimeMillis());
        }

        public static void reset() {
            LAST_SEEN.clear();
        }
    }

    /** How many times the card series was shown. */
    public static final class CardImpressionPrefs {
        private static final IntPref COUNT = new IntPref("CARD_IMPRESSION_COUNT", 0);

        private CardImpressionPrefs() {
        }

        public static int getCount() {
            return COUNT.get();
        }

        public static void setCount(int count) {
            COUNT.set(count);
        }

        public static void reset() {
            COUNT.clear();
        }
    }

    /** Whether the desktop-app card was dismissed. */
    public static final class DesktopCardPrefs {
        private static final BooleanPref DISMISSED = new BooleanPref("DESKTOP_CARD_DISMISSED", false);

        private DesktopCardPrefs() {
        }

        public static boolean isDismissed() {
            return DISMISSED.value();
        }

        public static void reset() {
            DISMISSED.clear();
        }
    }

    /** Whether the web-clipper card was dismissed. */
    public static final class ClipCardPrefs {
        private static final BooleanPref DISMISSED = new BooleanPref("CLIP_CARD_DISMISSED", false);

        private ClipCardPrefs() {
        }

        public static boolean isDismissed() {
            return DISMISSED.value();
        }

        public static void reset() {
            DISMISSED.clear();
        }
    }

    /** When the card series started (0: not started). */
    public static final class CardSeriesPrefs {
        private static final LongPref STARTED = new LongPref("CARD_SERIES_STARTED", 0L);

        private CardSeriesPrefs() {
        }

        public static boolean isActive() {
            return STARTED.getValue() > 0;
        }

        public static boolean isOlderThan(long age) {
            return System.currentTimeMillis() - STARTED.getValue() > age;
        }

        public static void start() {
            STARTED.setValue(System.currentTimeMillis());
        }
    }

    /** Whether this install was found to belong to an existing user. */
    public static final class ExistingUserPrefs {
        private static final BooleanPref EXISTING = new BooleanPref("EXISTING_USER", false);

        private ExistingUserPrefs() {
        }

        public static boolean isExistingUser() {
            return EXISTING.value();
        }

        public static boolean hasBeenEvaluated() {
            return EXISTING.isSet();
        }

        public static void setEvaluated(boolean existingUser) {
            EXISTING.setValue(existingUser);
        }
    }

    /** A time or count setting under one key, with its default. */
    public static class LongPref {
        private final String key;
        private final long defaultValue;

        public LongPref(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public long getValue() {
            return PreferenceUtil.getPreferences().getLong(key, defaultValue);
        }

        public void setValue(long value) {
            PreferenceUtil.getPreferences().edit().putLong(key, value).apply();
        }

        /** Whether at least the given number of milliseconds passed since the stored time. */
        public boolean hasElapsed(long millis) {
            return System.currentTimeMillis() - getValue() >= millis;
        }

        public void clear() {
            PreferenceUtil.getPreferences().edit().remove(key).apply();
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

        public String value() {
            return getValue();
        }

        public void setValue(String value) {
            PreferenceUtil.getPreferences().edit().putString(key, value).apply();
        }

        public String get() {
            return getValue();
        }

        public void set(String value) {
            setValue(value);
        }

        public String getKey() {
            return key;
        }

        /** True once a value was stored under the key. */
        public boolean isSet() {
            return PreferenceUtil.getPreferences().contains(key);
        }

        public void clear() {
            PreferenceUtil.getPreferences().edit().remove(key).apply();
        }
    }

    /** Whether the camera may ask for the device's location (GPS and/or network). */
    public static final BooleanPref GPS_ANDOR_NETWORK_LOCATION_ENABLED = new BooleanPref("GPS_ANDOR_NETWORK_LOCATION_ENABLED", false);

    /** Whether a new note without a title takes the name of the calendar event going on (off until set). */
    public static final BooleanPref AUTO_TITLE_CALENDAR = new BooleanPref("AUTO_TITLE_CALENDAR", false);

    /** Whether a new note without a title takes the place it was made at (off until set). */
    public static final BooleanPref AUTO_TITLE_LOCATION = new BooleanPref("AUTO_TITLE_LOCATION", false);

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
    public static class IntPref implements PreferenceValue {
        private final String key;
        private final int defaultValue;

        public IntPref(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            PREFERENCES_BY_KEY.put(key, this);
        }

        public int get() {
            return PreferenceUtil.getPreferences().getInt(key, defaultValue);
        }

        public void set(int value) {
            PreferenceUtil.getPreferences().edit().putInt(key, value).apply();
        }

        @Override
        public int getValue() {
            return get();
        }

        public int value() {
            return get();
        }

        @Override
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

        public String getKey() {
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

        /** True once a value was stored under the key. */
        public boolean isSet() {
            return PreferenceUtil.getPreferences().contains(key);
        }

        public void clear() {
            PreferenceUtil.getPreferences().edit().remove(key).apply();
        }
    }

    /** A flag that keeps when it was first read, so callers can ask how old it is. */
    public static class TimedBooleanPref extends BooleanPref {
        public TimedBooleanPref(String key, boolean defaultValue) {
            super(key, defaultValue);
        }

        /** True once more than {@code millis} passed since the flag was first read. */
        public boolean isOlderThan(long millis) {
            android.content.SharedPreferences prefs = PreferenceUtil.getPreferences();
            String timeKey = key() + "_TIME";
            long since = prefs.getLong(timeKey, 0L);
            if (since == 0L) {
                since = System.currentTimeMillis();
                prefs.edit().putLong(timeKey, since).apply();
            }
            return System.currentTimeMillis() - since > millis;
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
