/*
 * Preference screen loaded from XML with two promotion checkboxes, one for the top promotion and
 * one for the float. The static readers return the stored boolean for each key and treat a missing
 * value as enabled. Clicking either checkbox records an analytics event whose last label reflects
 * the checkbox state; the listeners write no preference values themselves.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.preference.Preference;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker2;
import com.obnevio.verse.R;

public class PromotionPreferenceFragment extends EvernotePreferenceFragment {
    public static boolean isFloatPromotionEnabled() {
        return PreferenceUtil.getPreferences(Evernote.getAppContext()).getBoolean("ENABLE_PROMOTION_FLOAT", true);
    }

    public static boolean isTopPromotionEnabled() {
        return PreferenceUtil.getPreferences(Evernote.getAppContext()).getBoolean("ENABLE_PROMOTION_TOP", true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.promotion_preferences);
        findPreference("ENABLE_PROMOTION_TOP").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The cast needs the XML to declare this key as an EvernoteCheckBoxPreference. The
                // on or off label follows isChecked when the listener runs, and returning true
                // marks the click as handled.
                if (((EvernoteCheckBoxPreference) preference).isChecked()) {
                    EventTracker2.trackEvent("2020_double_11_promotion", "click_home_lottery_7_top", "set_multishot_on", null);
                } else {
                    EventTracker2.trackEvent("2020_double_11_promotion", "click_home_lottery_7_top", "set_multishot_off", null);
                }
                return true;
            }
        });
        findPreference("ENABLE_PROMOTION_FLOAT").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (((EvernoteCheckBoxPreference) preference).isChecked()) {
                    EventTracker2.trackEvent("2020_double_11_promotion", "click_home_lottery_7_float", "set_multishot_on", null);
                } else {
                    EventTracker2.trackEvent("2020_double_11_promotion", "click_home_lottery_7_float", "set_multishot_off", null);
                }
                return true;
            }
        });
    }
}
