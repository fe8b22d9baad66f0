package com.evernote.cardscan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the LinkedIn sign-in token store: LinkedIn sign-in cannot be had here, so no token is
 * ever kept; clearing removes whatever token key the preferences still hold.
 */
public class LinkedInAuthStore {

    private static final String KEY_ACCESS_TOKEN = "linkedin_access_token";

    private final SharedPreferences preferences;

    public LinkedInAuthStore(Context context, SharedPreferences preferences, CardScanDateProvider dateProvider) {
        this.preferences = preferences;
    }

    public void clear() {
        preferences.edit().remove(KEY_ACCESS_TOKEN).apply();
    }
}
