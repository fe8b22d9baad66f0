package com.evernote.location;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country: the one the user confirmed (CountryChoiceActivity) is kept in the default
 * preferences, beside the guessed one ("CountryGuessed").
 */
public final class CountryUtil {

    /** Preference key of the confirmed country (an ISO 3166 code), next to "CountryGuessed". */
    public static final String PREF_CONFIRMED_COUNTRY = "CountryConfirmed";

    private CountryUtil() {
    }

    /** Stores the country the user confirmed. */
    public static void setConfirmedCountry(Context context, String countryCode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_CONFIRMED_COUNTRY, countryCode)
                .apply();
    }

    /** The country's name in the user's language; the code itself when it names no country. */
    public static String getCountryDisplayName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        String name = new Locale("", countryCode).getDisplayCountry();
        return TextUtils.isEmpty(name) ? countryCode : name;
    }
}
