package com.evernote.util;

import com.evernote.PreferenceUtil;

/**
 * Spaces out the search upsell: once shown it may show again only after a week.
 */
public final class CoolDown {
    private static final String KEY = "SEARCH_UPSELL_LAST_SHOWN";
    private static final long PERIOD_MS = 7L * 24 * 60 * 60 * 1000;

    private CoolDown() {
    }

    public static void markShown() {
        PreferenceUtil.getPreferences().edit().putLong(KEY, System.currentTimeMillis()).apply();
    }

    public static boolean canShow() {
        return System.currentTimeMillis() - PreferenceUtil.getPreferences().getLong(KEY, 0) >= PERIOD_MS;
    }
}
