/*
 * Gives static access to one string value from the app's preferences.
 */
package com.evernote.client;

import app.prefs.PreferenceUtils;

public final class BootstrapUtils {

    private BootstrapUtils() {}

    public static String getInputServiceUrl() {
        // Returns null when INPUT_SERVICE_URL has never been stored.
        return PreferenceUtils.getPreferences().getString("INPUT_SERVICE_URL", null);
    }
}
