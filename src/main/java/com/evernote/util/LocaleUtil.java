package com.evernote.util;

import java.util.Locale;

/**
 * Checks on the default locale.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static boolean isChineseLanguage() {
        return Locale.CHINESE.getLanguage().equals(getLocale().getLanguage());
    }

    public static boolean isChineseCountry() {
        return Locale.CHINA.getCountry().equals(getLocale().getCountry());
    }

    public static boolean isChinese() {
        return isChineseLanguage();
    }

    public static boolean isChineseLocale() {
        return isChineseLanguage();
    }

    public static boolean isJapanese() {
        return Locale.JAPANESE.getLanguage().equals(getLocale().getLanguage());
    }
}
