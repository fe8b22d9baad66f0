/*
 * Logs each click on the banner setting as an "on" or "off" user_setting event from the checkbox
 * state and returns true, so the click counts as handled; the preference must be an
 * EvernoteCheckBoxPreference.
 */
package com.evernote.ui.widget

import android.preference.Preference
import com.evernote.client.tracker.EventTracker2 as Tracker
import com.evernote.ui.EvernoteCheckBoxPreference

internal object RecommendBannerClickListener : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        if ((preference as EvernoteCheckBoxPreference).isChecked) {
            Tracker.trackEvent("user_setting", "Recommended_banner", "on", 0L)
        } else {
            Tracker.trackEvent("user_setting", "Recommended_banner", "off", 0L)
        }
        return true
    }
}
