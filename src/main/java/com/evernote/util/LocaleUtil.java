/*
 * Every check reads the default locale at call time, so a change to it shows on the next call.
 * Language checks compare language codes, and the country check compares the country code.
 */
package com.evernote.util;

import android.text.TextUtils;
import android.view.View;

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

    /** Whether the default locale is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isChineseLanguage() {
        return Locale.CHINESE.getLanguage().equals(getLocale().getLanguage());
    }

    /**
     * True for the CN country code whatever the language, while isChineseLanguage holds for zh in
     * any country.
     */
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
