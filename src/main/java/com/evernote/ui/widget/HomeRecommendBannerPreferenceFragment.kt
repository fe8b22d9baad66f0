/*
 * Builds the home recommended banner settings screen from XML and attaches the tracking click
 * listener to its on/off preference, skipping it if that key is absent.
 */
package com.evernote.ui.widget

import android.os.Bundle
import com.evernote.ui.EvernotePreferenceFragment
import com.obnevio.verse.R

class HomeRecommendBannerPreferenceFragment : EvernotePreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(R.xml.home_recommend_banner_preferences)
        findPreference("HOME_RECOMMEND_BANNER_ON_OFF")?.onPreferenceClickListener = RecommendBannerClickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
