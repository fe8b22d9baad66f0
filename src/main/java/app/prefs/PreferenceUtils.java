/*
 * Reads and writes the app's default shared preferences file, named after the package, and caches
 * account limits for each service level as JSON strings. Most helpers reach that file through
 * getPreferences, which opens it from the global app context in multi-process mode. They write
 * with apply, so changes reach memory at once and disk later. AccountLimitsCache.saveAccountLimits
 * writes one JSON object per level plus a refresh timestamp, and getCachedLimit reads a single
 * number back from the same keys. encrypt2 separately XORs the UTF-8 bytes of two strings.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.edam.errors.UserException;

import app.auth.AccountLimitsSource;

import billing.AccountLimits;
import billing2.ServiceLevel;

import com.evernote.thrift.TException;
import com.obnevio.login.AppGlobals;

import java.io.UnsupportedEncodingException;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Set;

import logging.Logger;

import org.json.JSONObject;

/**
 * Helpers for the app's default shared preferences file.
 */

public final class PreferenceUtils {

    /**
     * Mode used when a named file is opened; the default file is opened with MODE_MULTI_PROCESS
     * added.
     */
    public static final int privateMode = android.content.Context.MODE_PRIVATE;
    static Logger logger = AppGlobals.getLogger();

    //清掉默认shared preference文件中的全部数据
    public static void clearAll(@Nullable Context context) {
        logger.debug("clear()");

        if (context == null) {
            logger.error("clear - context is null; aborting");
            return;
        }

        SharedPreferences prefs;
        if (TextUtils.isEmpty(null))
            prefs = context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        else
            prefs = context.getSharedPreferences((String) null, privateMode);

        // The key set is read once and every removal is staged in one editor. The file only
        // changes at apply, so the loop never sees its own removals. An empty file applies no
        // changes.
        Set<String> keySet = prefs.getAll().keySet();
        Iterator<String> iter = keySet.iterator();

        SharedPreferences.Editor edit = prefs.edit();
        while (iter.hasNext()) {
            String key = iter.next();
            edit.remove(key);
        }
        edit.apply();
    }

    //用key的UTF-8字节对字符串的UTF-8字节做异或
    @Nullable
    public static byte[] encrypt2(@Nullable String text, @Nullable String key) {
        if (text == null || key == null) {
            return null;
        }

        byte[] bytes = null;
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        try {
            bytes = text.getBytes("UTF-8");

            byte[] keyBytes = key.getBytes("UTF-8");

            int length = bytes.length;
            int keyLength = keyBytes.length;

            // Key bytes repeat cyclically. With a 5-byte text and a 2-byte key, text bytes 0..4
            // use key bytes 0,1,0,1,0. XORing the result again with the same key gives the
            // original bytes back. Lengths are counted in UTF-8 bytes, not chars.
            for (int i = 0; i < length; i++) {
                // An empty key makes keyLength 0, and i % 0 throws ArithmeticException when text is
                // not empty.
                bytes[i] ^= keyBytes[i % keyLength];
            }
        } catch (UnsupportedEncodingException e) {
            AppGlobals.getLogger().error("encrypt()::" + e.toString(), e);
        }
        return bytes;
    }

    //shared prefer文件名为packageName_preferences
    public static String getPreferencesName(Context context) {
        // Matches the name the platform uses for an app's default preferences: package a.b gives
        // a.b_preferences.
        return context.getPackageName() + "_preferences";
    }

    public static SharedPreferences getPreferences() {
        Context appContext = AppGlobals.getAppContext();
        return appContext.getSharedPreferences(getPreferencesName(appContext), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /** Reloads the default preferences file, so changes written by another process are seen. */
    public static void refresh(Context context) {
        // The returned instance is dropped; the call is made only for the reload that
        // MODE_MULTI_PROCESS triggers.
        context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    // ********************************************************************************
    //
    // Helpers for getting specific values from a specified SharedPreferences
    // instance.
    //
    // ********************************************************************************

    public static long getLong2(long longDefault, @Nullable String pref) {
        // Always reads the default file through getPreferences. The default value comes first and
        // the key second.
        SharedPreferences prefs = getPreferences();
        return prefs.getLong(pref, longDefault);
    }

    public static void saveLastCrashTime(long time) {
        // apply writes asynchronously, but a read right after it already sees the new value in
        // memory.
        getPreferences().edit().putLong("LAST_CRASH_TIME", time).apply();
    }

    public static void saveInputServiceUrl(String serviceUrl) {
        getPreferences().edit().putString("INPUT_SERVICE_URL", serviceUrl).apply();
    }

    //SharedPreference存储账号limit
    public static final class AccountLimitsCache {
        /**
         * Replaced on every saveAccountLimits call; maps each level to the AccountLimits object
         * the source returned.
         */
        private static EnumMap<ServiceLevel, AccountLimits> limitsByLevel;

        public static void saveAccountLimits(SharedPreferences prefs, AccountLimitsSource limitsSource) throws UserException, TException {
            SharedPreferences.Editor editor = prefs.edit();

            limitsByLevel = new EnumMap<ServiceLevel, AccountLimits>(ServiceLevel.class);

            for (ServiceLevel level : ServiceLevel.values()) {
                // If the source throws for any level, the method exits before editor.apply, so no
                // level and no timestamp is written. limitsByLevel keeps the levels reached so
                // far.
                AccountLimits limits = limitsSource.getAccountLimits(level);

                JSONObject limitsJSON = new JSONObject();
                try {
                    limitsJSON.put("ACC_LIMIT_INT_USER_MAIL_LIMIT_DAILY", limits.getUserMailLimitDaily());
                    limitsJSON.put("ACC_LIMIT_LONG_NOTE_SIZE_MAX", limits.getNoteSizeMax());
                    limitsJSON.put("ACC_LIMIT_LONG_RESOURCE_SIZE_MAX", limits.getResourceSizeMax());
                    limitsJSON.put("ACC_LIMIT_INT_USER_LINKED_NOTEBOOK_MAX", limits.getUserLinkedNotebookMax());
                    limitsJSON.put("ACC_LIMIT_LONG_UPLOAD_LIMIT", limits.getUploadLimit());
                    limitsJSON.put("ACC_LIMIT_INT_USER_NOTE_COUNT_MAX", limits.getUserNoteCountMax());
                    limitsJSON.put("ACC_LIMIT_INT_USER_NOTEBOOK_COUNT_MAX", limits.getUserNotebookCountMax());
                    limitsJSON.put("ACC_LIMIT_INT_USER_TAG_COUNT_MAX", limits.getUserTagCountMax());
                    limitsJSON.put("ACC_LIMIT_INT_NOTE_TAG_COUNT_MAX", limits.getNoteTagCountMax());
                    limitsJSON.put("ACC_LIMIT_INT_USER_SAVED_SEARCHES_MAX", limits.getUserSavedSearchesMax());
                    limitsJSON.put("ACC_LIMIT_INT_NOTE_RESOURCE_COUNT_MAX", limits.getNoteResourceCountMax());
                    limitsJSON.put("ACC_LIMIT_INT_USER_ADVERTISED_DEVICE_LIMIT", limits.getUserAdvertisedDeviceLimit());
                } catch (Exception e) {
                    logger.error("accountLimitsToJSON - exception thrown converting AccountLimit to JSON: ", e);
                }

                String prefKey = null;

                // BASIC and SERVICE_LEVEL_NONE share one key, so whichever comes later in
                // ServiceLevel.values() decides what is stored there. These keys must stay in step
                // with the switch in getCachedLimit.
                switch (level) {
                    case BASIC:
                    case SERVICE_LEVEL_NONE:
                        prefKey = "PREF_BASIC_ACCOUNT_LIMITS";
                        break;
                    case PLUS:
                        prefKey = "PREF_PLUS_ACCOUNT_LIMITS";
                        break;
                    case PREMIUM:
                        prefKey = "PREF_PREMIUM_ACCOUNT_LIMITS";
                        break;
                    case BUSINESS:
                        prefKey = "PREF_BUSINESS_ACCOUNT_LIMITS";
                        break;
                    case PRO:
                        prefKey = "PREF_PRO_ACCOUNT_LIMITS";
                        break;

                    default:
                        logger.error("Missing service level");
                        // In a production build an unmapped level throws out of the loop before
                        // apply, so nothing is saved. Other builds store that level under the
                        // basic key.
                        if (AppGlobals.isProdBuild()) {
                            throw new IllegalStateException("not implemented");
                        } else {
                            prefKey = "PREF_BASIC_ACCOUNT_LIMITS";
                        }
                }

                editor.putString(prefKey, limitsJSON.toString());

                limitsByLevel.put(level, limits);
            }

            // remember when the limits were refreshed
            editor.putLong("PREF_ACCOUNT_LIMITS_LAST_REFRESHED", System.currentTimeMillis());
            // The timestamp is in the same editor, so it lands in the same apply as the limits.
            editor.apply();
        }

        /**
         * One limit of a service level as the last save left it in {@code prefs} (the
         * "PREF_FILE_CACHED" file), e.g. "ACC_LIMIT_LONG_NOTE_SIZE_MAX"; 0 until limits were saved.
         */
        public static long getCachedLimit(SharedPreferences prefs, ServiceLevel level, String limitName) {
            String prefKey;
            // Mirrors the mapping in saveAccountLimits: SERVICE_LEVEL_NONE, BASIC and any unmapped
            // level read the basic key.
            switch (level) {
                case PLUS:
                    prefKey = "PREF_PLUS_ACCOUNT_LIMITS";
                    break;
                case PREMIUM:
                    prefKey = "PREF_PREMIUM_ACCOUNT_LIMITS";
                    break;
                case BUSINESS:
                    prefKey = "PREF_BUSINESS_ACCOUNT_LIMITS";
                    break;
                case PRO:
                    prefKey = "PREF_PRO_ACCOUNT_LIMITS";
                    break;
                default:
                    prefKey = "PREF_BASIC_ACCOUNT_LIMITS";
            }
            String json = prefs.getString(prefKey, null);
            if (TextUtils.isEmpty(json)) {
                return 0L;
            }
            try {
                // Example: PLUS with "ACC_LIMIT_LONG_NOTE_SIZE_MAX" parses the
                // PREF_PLUS_ACCOUNT_LIMITS string and returns that number. A name missing from the
                // object gives 0, and so does the "{}" left by a failed conversion. optLong also
                // reads the fields stored as ints.
                return new JSONObject(json).optLong(limitName, 0L);
            } catch (org.json.JSONException e) {
                logger.error("getCachedLimit - unreadable limits of " + level, e);
                return 0L;
            }
        }
    }
}
