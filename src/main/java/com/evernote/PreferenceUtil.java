package com.evernote;

import com.evernote.provider.NoteCacheManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Access to the app's default preferences file (packageName_preferences) and to named preference files.
 */
public final class PreferenceUtil {

    /**
     * The user-info keys other apps may read through the provider, with the type of each value
     * (NoteCacheManager's PREF_TYPE_*; a boolean reads as an int, 0 or 1).
     */
    public static final Map<String, Integer> keyTypes;

    static {
        Map<String, Integer> types = new HashMap<>();
        types.put("is_loggedin", NoteCacheManager.PREF_TYPE_INT);
        types.put("username", NoteCacheManager.PREF_TYPE_STRING);
        keyTypes = Collections.unmodifiableMap(types);
    }

    private PreferenceUtil() {
    }

    private static Context appContext() {
        return Evernote.getAppContext();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /** The app's preferences file of that name (for example one per user id). */
    public static SharedPreferences getPreferences(String name) {
        return appContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(appContext());
    }

    public static SharedPreferences get(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences prefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getPref(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences preferences() {
        return getPreferences();
    }

    public static SharedPreferences getDefaultPrefs() {
        return getPreferences();
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The file that remembers which once-only events were already sent. */
    public static SharedPreferences getUniquePreferences() {
        return getSharedPreferences(appContext(), "unique_events");
    }

    public static SharedPreferences getNamedPreferences(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static long getLong(String fileName, String key, long defaultValue) {
        return getSharedPreferences(appContext(), fileName).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putValue(String key, int value) {
        putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        putLong(key, value);
    }

    public static void putLong(String fileName, String key, long value) {
        getSharedPreferences(appContext(), fileName).edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /** Kept in order, as a JSON array. */
    public static void putStringList(String key, List<String> values) {
        getPreferences().edit().putString(key, values == null ? null : new JSONArray(values).toString()).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /** SHA-256 of the secret followed by the PIN; null when the digest is not available. */
    public static byte[] hashPin(String pin, String secret) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(secret.getBytes(StandardCharsets.UTF_8));
            return digest.digest(pin.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Formats plan limits for the offer screens. */
    public static final class PriceFormatter {
        private PriceFormatter() {
        }

        /** The level's monthly upload allowance as last learned from the service; empty until known. */
        public static String uploadLimitString(com.evernote.edam.type.ServiceLevel level) {
            long limit = getPreferences().getLong("UPLOAD_LIMIT_" + level.name(), 0L);
            return limit > 0 ? android.text.format.Formatter.formatShortFileSize(Evernote.getAppContext(), limit) : "";
        }

        /** The level's monthly price as the store last gave it (Plus, else Premium); empty until known. */
        public static String formatPrice(billing2.ServiceLevel level) {
            Map<String, com.evernote.billing.prices.Price> prices =
                    com.obnevio.login.AppGlobals.accountManager().getAccount().getBillingUtil().getSkuToPriceMap();
            com.evernote.billing.prices.Price price = prices == null ? null
                    : prices.get(level == billing2.ServiceLevel.PLUS ? "plus_1mon" : "premium_1mon");
            return price == null ? "" : price.getPriceString();
        }

        /** The level's monthly upload allowance as last learned from the service; empty until known. */
        public static String formatQuota(billing2.ServiceLevel level) {
            long limit = getPreferences().getLong("UPLOAD_LIMIT_" + level.name(), 0L);
            return limit > 0 ? android.text.format.Formatter.formatShortFileSize(Evernote.getAppContext(), limit) : "";
        }
    }
}
