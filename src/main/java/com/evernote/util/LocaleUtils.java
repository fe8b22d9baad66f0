package com.evernote.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Locale checks that take the locale or context to look at, next to {@link LocaleUtil}'s checks of
 * the default locale.
 */
public final class LocaleUtils {

    private static final String PREF_USAGE_ALLOWED = "USAGE_ALLOWED";

    private LocaleUtils() {
    }

    public static boolean isChinese(Locale locale) {
        return locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    public static boolean isChineseLocale(Locale locale) {
        return isChinese(locale);
    }

    /** Google services are not reachable from mainland China. */
    public static boolean isGooglePlayAllowed() {
        return !LocaleUtil.isChineseCountry();
    }

    public static boolean isGooglePlayEnabled() {
        return isGooglePlayAllowed();
    }

    public static boolean supportsSmartLock() {
        return isGooglePlayAllowed();
    }

    /** In mainland China the app asks once before it uses the network. */
    public static boolean shouldBlockUsage(Context context) {
        return LocaleUtil.isChineseCountry()
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_USAGE_ALLOWED, false);
    }

    public static void setUsageAllowed(Context context, boolean allowed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_USAGE_ALLOWED, allowed).apply();
    }
}
