package com.evernote.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.PreferenceUtil;

/** The promotions the service offers this install; whether promotions are restricted here. */
public final class PromoManager {
    private static final String RESTRICTED_KEY = "PROMO_RESTRICTED";

    private static SharedPreferences prefs;

    private PromoManager() {
    }

    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = PreferenceUtil.getPreferences(context);
        }
    }

    /** The restriction the service last reported, or the given default when none was stored. */
    public static synchronized boolean isRestricted(boolean defaultValue) {
        return prefs == null ? defaultValue : prefs.getBoolean(RESTRICTED_KEY, defaultValue);
    }
}
