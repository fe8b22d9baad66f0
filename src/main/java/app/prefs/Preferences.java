/*
 * Declares the app's typed preferences as static Pref objects, each holding a key, a default value
 * and a choice of storage. Every Pref constructor adds the new object to defaultFilePrefs or
 * separateFilePrefs, so building a pref changes these shared lists. Pref.getPreferences picks the
 * storage: an account's preferences, a named file, or the default package file. The Debug
 * subclasses override it with a separate test file and return their defaults in release builds.
 * Writes go through setValue, which passes the value through the subclass's toStored and then its
 * writeToEditor; reads go through each subclass's getValue.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.client.AccountInfo2;
import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import logging.Logger;

public final class Preferences {
    /**
     * Declared before every pref field because static initializers run in textual order and each
     * Pref constructor adds to one of these lists. Declared later, the first pref would hit a null
     * list.
     */
    @NonNull
    protected static ArrayList<Pref> defaultFilePrefs = new ArrayList<Pref>();
    /**
     * Holds prefs built with multiuser true, which includes every Debug pref. The flag only
     * chooses the list, not the file Pref.getPreferences opens.
     */
    @NonNull
    protected static ArrayList<Pref> separateFilePrefs = new ArrayList<Pref>();

    public static final StringPref userIdListPref = new StringPref("PREF_USERID_LIST", "");

    /**
     * Stored under PREF_ACTIVE_USERID in the default file. It reads 0 until set, and setting null
     * stores 0.
     */
    public static final ActiveUserIdPref activeUserIdPref = new ActiveUserIdPref(0);

    /*
     * Theme settings
     */
    public static final BooleanPref useFollowSystemPref = new BooleanPref(false, "USE_FOLLOW_SYSTEM");
    public static final BooleanPref useDarkThemePref = new BooleanPref(false, "USE_DARK_THEME");

    /** True until the user made a first space. */
    public static final BooleanPref spacesOnboardingPref = new BooleanPref(true, "SPACES_ONBOARDING");

    protected static final Logger logger = AppGlobals.getLogger();

    /**
     * Details of registration attempts, kept in the REG_PREF file.
     */
    public static final StringPref regAttemptedUserIdPref = new StringPref("REG_PREF_ATTEMPTED_USER_ID");
    /**
     * The key-only StringPref constructor puts these in the REG_PREF file with a null default, so
     * an unset one reads as null.
     */
    public static final StringPref regAttemptedEmailPref = new StringPref("REG_PREF_ATTEMPTED_EMAIL");
    public static final StringPref regAttemptedMobilePref = new StringPref("REG_PREF_ATTEMPTED_MOBILE");
    public static final StringPref regAttemptedOtpPref = new StringPref("REG_PREF_ATTEMPTED_OTP");
    public static final StringPref regAttemptedPassPref = new StringPref("REG_PREF_ATTEMPTED_PASS");
    public static final StringPref regSetPasswordUrlPref = new StringPref("REG_PREF_SET_PASSWORD_URL");
    /**
     * A key-first BooleanPref goes to the REG_PREF file; a default-first one, such as
     * useDarkThemePref, goes to the default file.
     */
    public static final BooleanPref regOneClickPref = new BooleanPref("REG_PREF_ONE_CLICK", false);
    public static final StringPref regGoogleTokenPref = new StringPref("REG_PREF_GOOGLE_TOKEN");

    /**
     * Details of login attempts, kept in the REG_PREF file.
     */
    public final static StringPref loginAttemptedUserPref = new StringPref("LOGIN_PREF_ATTEMPTED_USER");
    public final static StringPref loginAttemptedPassPref = new StringPref("LOGIN_PREF_ATTEMPTED_PASS");
    public final static BooleanPref loginAutoRetryPref = new BooleanPref("LOGIN_PREF_AUTO_RETRY", false);

    public static final StringPref registrationAppVersionPref = new StringPref("REGISTRATION_APP_VERSION");

    /**
     * The cast is needed because a bare null would match both StringPref(String, String) and
     * StringPref(String, AccountInfo2) and fail to compile. This pref lives in the default file
     * with a null default.
     */
    public static final StringPref attemptedUsernamePref = new StringPref("attempted_username", (String) null);

    public static final BooleanPref googleLoginUnderGointPref = new BooleanPref(false, "googleLoginUnderGoint");

    /**
     * Stored as a long under USER_FIRST_LANDING in the default file; 0 until set.
     */
    public static final FirstLandingPref userFirstLandingPref = new FirstLandingPref(0L);

    /**
     * Flag indicating whether we have sent a user inactive notification or not.
     */
    public static final BooleanPref userInactiveNotificationSentPref =
            new BooleanPref(false, "USER_INACTIVE_NOTIFICATION_SENT");

    public static final BooleanPref notifiedUserForciblySignedOutPref =
            new BooleanPref(false, "notified_user_forcibly_signed_out");

    /**
     * Ids of the users who were logged out.
     */
    public final static LoggedOutUsersPref persistedLoggedOutUsersPref =
            new LoggedOutUsersPref(new HashSet<Integer>());

    /**
     * The cast chooses the same overload as in attemptedUsernamePref.
     */
    public final static StringPref versionSupportedPref =
            new StringPref("version_supported", (String) null);

    public static final BooleanPref moveToXauthPref = new BooleanPref(false, "MOVE_TO_XAUTH");

    /**
     * Enabled by default.
     */
    public static final BooleanPref writeEventsToGaEnabledPref = new BooleanPref(true, "WRITE_EVENTS_TO_GA_ENABLED");

    /**
     * Last time writeEventsToGaEnabled was checked.
     * 0L means it hasn't been checked yet.
     */
    public static final LongPref writeEventsToGaCheckedTimestampPref =
            new LongPref("WRITE_EVENTS_TO_GA_CHECKED_TIMESTAMP", 0L);

    /**
     * The three-argument form with multiuser false keeps this pref in the default file and in
     * defaultFilePrefs. The two-argument key-first form would put it in REG_PREF.
     */
    public static final BooleanPref appLaunchedByUserOncePref = new BooleanPref("APP_LAUNCHED_BY_USER_ONCE", false, false);

    public static final StringPref appChannelInfoPref = new StringPref("APP_CHANNEL_INFO", "");

    /**
     * This pair lives in the default file. The lower-case debug pair below lives in the test file
     * and reads as its defaults in release builds.
     */
    public static final StringPref EXTERNAL_COMMON_EDITOR_URL = new StringPref("EXTERNAL_COMMON_EDITOR_URL", "");
    public static final BooleanPref KEY_USE_EXTERNAL_COMMON_EDITOR = new BooleanPref(false, "KEY_USE_EXTERNAL_COMMON_EDITOR");

    public static final DebugBooleanPref useDebugCommonEditorPref = new DebugBooleanPref(false,
            "key_use_debug_common_editor");
    public static final DebugStringPref debugCommonEditorUrlPref = new DebugStringPref(
            "debug_common_editor_url", "");

    public static final DebugStringPref externalCommonEditorUrlPref = new DebugStringPref(
            "external_common_editor_url", "");
    public static final DebugBooleanPref useExternalCommonEditorPref = new DebugBooleanPref(
            false, "key_use_external_common_editor");
    public static final BooleanPref sendCrashesOnStartupPref = new BooleanPref(false, "send_crashes_on_startup");
    /*
     ********************************************************************************
     * Types
     * Please keep these grouped by type. (Also groups where possible above)
     ********************************************************************************
     */

    /*
     * Debug preferences, kept in the test preferences file.
     */
    public static final class DebugPrefs {

        static {
            // registered without a field of its own
            new DebugBooleanPref(false, "default_to_china_profile");
        }

        /**
         * These fields and the static block only run when DebugPrefs is first initialized. Their
         * prefs join separateFilePrefs after the outer class's prefs, or not at all if DebugPrefs
         * is never used.
         */
        public static final DebugBooleanPref clientOutdatedErrorPref = new DebugBooleanPref(false, "clientOutdated_error");
        /**
         * No cast is needed, since DebugStringPref has a single two-argument constructor. An unset
         * value reads as null in any build.
         */
        public static final DebugStringPref useDifferentServicePref = new DebugStringPref("useDifferentService", null);
        public static final DebugStringPref serviceBootstrapUrlPref = new DebugStringPref(
                "service_bootstrap_url", "http://10.0.2.2:8080");
        public static final DebugBooleanPref installLocalhostInterceptorPref = new DebugBooleanPref(false,
                "install_localhost_interceptor");
        public static final DebugBooleanPref logGaTrackEventsToConsolePref = new DebugBooleanPref(false,
                "log_ga_track_events_to_console");
        public static final DebugBooleanPref forceDisableGaEventsPref = new DebugBooleanPref(false,
                "FORCE_DISABLE_GA_EVENTS");
    }

    public static abstract class PersistedSetPref<T> extends Pref<Set<T>> {

        protected PersistedSetPref(@NonNull HashSet<T> defaultValue) {
            // The key is fixed, so every instance reads and writes the same
            // PERSISTED_LOGGED_OUT_USERS entry in the default file.
            super(
                    "PERSISTED_LOGGED_OUT_USERS",
                    defaultValue
            );
        }

        @Override
        final void writeToEditor(SharedPreferences.Editor editor, Set<T> value) {
            if (value == null) {
                // By the SharedPreferences.Editor contract, putStringSet with null is the same as
                // removing the key.
                editor.putStringSet(key, null);
                return;
            }

            // Elements are stored by toString, so {7, 42} becomes {"7", "42"}; getLoggedOutUsers
            // parses them back as Integers.
            HashSet<String> stringSet = new HashSet<String>(value.size());
            for (T t : value) {
                stringSet.add(t.toString());
            }
            editor.putStringSet(key, stringSet);
        }

        @NonNull
        public final Set<T> getLoggedOutUsers() {
            if (key == null) {
                return getDefault();
            }

            // Returns a copy of the default set when the key is missing, so callers that change it
            // leave the default untouched.
            if (!getPreferences().contains(key)) {
                return new HashSet<T>(getDefault());
            }
            // Callers must not change the set getStringSet returns, so its strings are copied into
            // a new HashSet that callers may modify.
            Set<String> stringSet = getPreferences().getStringSet(key, null);
            HashSet<T> result = new HashSet<T>(stringSet.size());
            for (String s : stringSet) {
                // An entry that does not parse is logged and skipped: stored {"3", "x"} reads back
                // as {3}.
                try {
                    result.add((T) Integer.valueOf(s));
                } catch (Throwable throwable) {
                    logger.error("failed to parse int", throwable);
                }
            }
            return result;
        }

        /**
         * Reads, changes and rewrites the whole set. synchronized makes concurrent calls on this
         * object run one at a time, and apply updates the in-memory copy at once, so the next
         * call's read sees this add. Adding an id already present leaves the set unchanged.
         */
        public final synchronized void addLoggedOutUser(Integer userId) {
            Set<T> set = getLoggedOutUsers();
            set.add((T) userId);
            SharedPreferences.Editor editor = getPreferences().edit();
            writeToEditor(editor, set);
            editor.apply();
        }

    }

    public static final class LoggedOutUsersPref extends PersistedSetPref<Integer> {

        protected LoggedOutUsersPref(HashSet<Integer> defaultValue) {
            super(defaultValue);
        }
    }

    public static class StringPref extends Pref<String> {

        /**
         * Key-only form: null default, stored in the REG_PREF file, listed in defaultFilePrefs.
         */
        protected StringPref(@NonNull String key) {
            super(
                    null,
                    "REG_PREF",
                    false,
                    key
            );
        }

        /**
         * Stored in the default package file and listed in defaultFilePrefs.
         */
        public StringPref(@NonNull String key, @NonNull String defaultValue) {
            super(
                    key,
                    defaultValue
            );
        }

        /*
         * Registers the preference with the multi-user preferences.
         */
        protected StringPref(@NonNull String key, @NonNull String defaultValue, int multiuserFlag) {
            // The int's value is never read; this overload puts the pref in separateFilePrefs.
            // Unless getPreferences is overridden, it is stored in the default package file.
            super(
                    defaultValue,
                    null,
                    true,
                    key
            );
        }

        /**
         * Account-specific: reads and writes accountSource's preferences, with a null default.
         */
        public StringPref(@NonNull String key, AccountInfo2 accountSource) {
            super(
                    null,
                    key,
                    null,
                    false,
                    accountSource
            );
        }

        @Override
        final void writeToEditor(SharedPreferences.Editor editor, String value) {
            // putString with a null value removes the key, so setting or resetting a pref with a
            // null default deletes its entry.
            editor.putString(key, value);
        }

        @Override
        final Object toStored(Object obj) {
            String value = (String) obj;
            return value;
        }

        /**
         * A null key skips storage and returns the default. Otherwise the default is also the
         * fallback when the key is absent.
         */
        public String getValue() {
            if (key == null) {
                return getDefault();
            }
            return getPreferences().getString(key, getDefault());
        }

        public final String get() {
            return getValue();
        }

    }

    public static final class DebugStringPref extends StringPref {

        public DebugStringPref(@NonNull String key, @NonNull String defaultValue) {
            super(key, defaultValue, 0);
        }

        @NonNull
        @Override
        protected final SharedPreferences getPreferences() {
            // Debug string prefs read and write the separate test file, not the file chosen in
            // Pref.
            return AppGlobals.getApplication().getApplicationContext().getSharedPreferences("com.evernote.test.prefs", PreferenceUtils.privateMode);
        }

        @Override
        public final String getValue() {
            // In release builds the stored value is ignored and the default is returned.
            return AppGlobals.getAppInfo().isReleaseBuild() ? getDefault() : super.getValue();
        }
    }

    public static class BooleanPref extends Pref<Boolean> {

        /**
         * Default-first order uses the default package file, while the key-first constructor below
         * uses REG_PREF. Swapping the arguments changes the file.
         */
        public BooleanPref(@NonNull Boolean defaultValue, @NonNull String key) {
            super(
                    key,
                    defaultValue
            );
        }

        public BooleanPref(@NonNull String key, @NonNull Boolean defaultValue) {
            super(
                    defaultValue,
                    "REG_PREF",
                    false,
                    key
            );
        }

        public BooleanPref(@NonNull String key, @NonNull Boolean defaultValue, AccountInfo2 accountSource) {
            super(
                    null,
                    key,
                    defaultValue,
                    false,
                    accountSource
            );
        }

        /**
         * multiuser only chooses the registration list; the file stays the default package file.
         */
        public BooleanPref(@NonNull String key, @NonNull Boolean defaultValue, boolean multiuser) {
            super(
                    defaultValue,
                    null,
                    multiuser,
                    key
            );
        }

        @Override
        final void writeToEditor(SharedPreferences.Editor editor, Boolean value) {
            editor.putBoolean(key, value);
        }

        @Override
        final Object toStored(Object obj) {
            Boolean value = (Boolean) obj;
            // null is stored as false, so set(null) writes false.
            value = value != null ? value : false;
            return value;
        }

        @NonNull
        public Boolean getValue() {
            // A null default reads as false, so getValue never returns null.
            boolean defaultValue = getDefault() == null ? false : getDefault();
            if (key == null) {
                return defaultValue;
            }
            return getPreferences().getBoolean(key, defaultValue);
        }

        @NonNull
        public final Boolean get() {
            return getValue();
        }
    }

    public static final class DebugBooleanPref extends BooleanPref {

        public DebugBooleanPref(@NonNull Boolean defaultValue, @NonNull String key) {
            // Passes multiuser true, so every DebugBooleanPref is listed in separateFilePrefs.
            super(key, defaultValue, true);
        }

        @NonNull
        @Override
        protected final SharedPreferences getPreferences() {
            return AppGlobals.getApplication().getApplicationContext().getSharedPreferences("com.evernote.test.prefs", PreferenceUtils.privateMode);
        }

        @Override
        @NonNull
        public final Boolean getValue() {
            // Release builds ignore the test file and return the default, or false if the default
            // is null.
            if (AppGlobals.getAppInfo().isReleaseBuild()) {
                Boolean defaultValue = getDefault();
                return defaultValue == null ? false : defaultValue;
            }
            return super.getValue();
        }
    }

    /** A number kept in the given account's preferences. */
    public static class IntPref extends Pref<Integer> {

        public IntPref(@NonNull String key, @NonNull Integer defaultValue, AccountInfo2 accountSource) {
            super(
                    null,
                    key,
                    defaultValue,
                    false,
                    accountSource
            );
        }

        @Override
        final void writeToEditor(@NonNull SharedPreferences.Editor editor, @NonNull Integer value) {
            editor.putInt(key, value);
        }

        @Override
        final Object toStored(Object obj) {
            Integer value = (Integer) obj;
            // null is stored as the default. getValue reads the key without a null-key check and
            // falls back to the default.
            return (value != null) ? value : getDefault();
        }

        @NonNull
        public final Integer getValue() {
            return getPreferences().getInt(key, getDefault());
        }
    }

    public static final class ActiveUserIdPref extends Pref<Integer> {

        protected ActiveUserIdPref(@Nullable Integer defaultValue) {
            super(
                    "PREF_ACTIVE_USERID",
                    defaultValue
            );
        }

        @Override
        final void writeToEditor(@NonNull SharedPreferences.Editor editor, @NonNull Integer value) {
            editor.putInt(key, value);
        }

        /*
         * Handle null values by storing 0.
         */
        @Override
        final Object toStored(Object obj) {
            Integer value = (Integer) obj;
            // So setValue(null) and a reset to a null default both store 0.
            return (value != null) ? value : 0;
        }

        public final Integer getValue() {
            if (key == null) {
                return getDefault();
            }
            return getPreferences().getInt(key, getDefault());
        }

    }

    public static class LongPref extends Pref<Long> {

        public LongPref(@NonNull String key, @NonNull Long defaultValue, AccountInfo2 accountSource) {
            super(null, key, defaultValue, false, accountSource);
        }

        protected LongPref(@NonNull String key,
                           @NonNull Long defaultValue) {
            super(
                    key,
                    defaultValue
            );
        }

        @Override
        final void writeToEditor(SharedPreferences.Editor editor, Long value) {
            editor.putLong(key, value);
        }

        /*
         * Handle null values by storing the default.
         */
        @Override
        final Object toStored(Object obj) {
            Long value = (Long) obj;
            // null is stored as the default.
            return (value != null) ? value : getDefault();
        }

        @NonNull
        public final Long getValue() {
            // A null default reads as 0L.
            Long defaultValue = getDefault() == null ? 0L : getDefault();
            if (key == null) {
                return defaultValue;
            }
            return getPreferences().getLong(key, defaultValue);
        }

        @NonNull
        public final Long get() {
            return getValue();
        }
    }

    public static final class FirstLandingPref extends LongPref {
        protected FirstLandingPref(@NonNull Long defaultValue) {
            super(
                    "USER_FIRST_LANDING",
                    defaultValue
            );
        }
    }

    /**
     * Base of every typed preference. key and prefsName are fixed at construction; when
     * accountSource is set, it overrides prefsName in getPreferences.
     */
    public static abstract class Pref<T> {
        private final T defaultValue;
        protected final String key;
        protected final String prefsName;
        private AccountInfo2 accountSource;

        protected Pref(@NonNull T defaultValue, @Nullable String pref_key, boolean multiuser, @NonNull String key) {
            this(pref_key, key, defaultValue, multiuser, null);
        }

        protected Pref(@Nullable String prefKey,
                       @NonNull String key,
                       @NonNull T defaultValue,
                       boolean multiuser,
                       AccountInfo2 accountSource) {
            // Every constructor ends here, so every Pref built is added to exactly one of the two
            // lists and stays there for the life of the class.
            this.accountSource = accountSource;
            this.key = key;
            this.prefsName = prefKey;
            this.defaultValue = defaultValue;
            if (multiuser) {
                Preferences.separateFilePrefs.add(this);
            } else {
                Preferences.defaultFilePrefs.add(this);
            }
        }

        protected Pref(@NonNull String key,
                       @NonNull T defaultValue) {
            this(defaultValue, null, false, key);
        }

        // *****************************************************************************
        //  Public API
        // *****************************************************************************

        public final void remove() {
            // After removal, reads return the default, or false and 0L for a null default in
            // BooleanPref and LongPref.
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.remove(this.key);
            editor.apply();
        }

        public final boolean isSet() {
            // Checks the pref's own storage, so a Debug pref checks the test file.
            return getPreferences().contains(key);
        }

        public final T getDefault() {
            return this.defaultValue;
        }

        public final String getKey() {
            return this.key;
        }

        /**
         * @return The shared prefs this preference is kept in. (Account-specific if this pref is account-specific.)
         */
        @NonNull
        protected SharedPreferences getPreferences() {
            // The order matters: an account source wins over prefsName. An empty or null prefsName
            // means the default package file in multi-process mode, and any other name is opened
            // with MODE_PRIVATE. For example, regOneClickPref uses the REG_PREF file and
            // useDarkThemePref uses the default file.
            if (this.accountSource != null) {
                return this.accountSource.getPreferences();
            } else if (TextUtils.isEmpty(this.prefsName)) {
                return PreferenceUtils.getPreferences();
            }
            return AppGlobals.getAppContext().getSharedPreferences(this.prefsName, PreferenceUtils.privateMode);
        }

        public final void resetToDefault() {
            // The default goes through toStored like any other value. A null default therefore
            // becomes false for BooleanPref and 0 for ActiveUserIdPref, and a null String default
            // removes the key.
            this.setValue(this.defaultValue);
        }

        /** Puts the preference back to its default value. */
        public final void apply() {
            resetToDefault();
        }

        public final void set(T value) {
            setValue(value);
        }

        public final void clear() {
            remove();
        }

        /**
         * Set a new value for the preference and apply the new value
         * asynchronously in the background.
         *
         * @param value The value to set the preference to.
         */

        public final void setValue(T value) {
            // apply updates the in-memory copy now and the disk later.
            SharedPreferences.Editor editor = getPreferences().edit();
            // toStored first turns the value into what the subclass stores, for example null into
            // false, and writeToEditor then writes that.
            writeToEditor(editor, (T) toStored(value));
            editor.apply();
        }

        public final void setValueNow(Boolean value) {
            SharedPreferences.Editor editor = getPreferences().edit();
            writeToEditor(editor, (T) toStored(value));
            // Same write path as setValue, but commit blocks until the write reaches disk.
            editor.commit();
        }

        /**
         * Convert the passed-in value into what is kept in the underlying
         * SharedPreferences store.
         *
         * @param obj Value to be stored (will be cast to type T).
         * @return The stored value.
         */
        Object toStored(final Object obj) {
            // Subclasses that store the value as given keep this identity conversion.
            return obj;
        }

        /*
         ********************************************************************************
         * Internal API
         ********************************************************************************
         */

        /**
         * Perform a type-specific write of the passed-in value to the passed-in editor.
         *
         * @param editor A preferences editor.
         * @param value  The value to be stored.
         */
        abstract void writeToEditor(SharedPreferences.Editor editor, T value);
    }

}
