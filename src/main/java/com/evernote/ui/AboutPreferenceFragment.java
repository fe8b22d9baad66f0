/*
 * Builds the about screen from an empty preference resource plus one entry made in code, whose
 * summary is the installed package's versionName.
 */
package com.evernote.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;

import com.obnevio.verse.R;

/** The "about" page: the installed version of the app. */
public class AboutPreferenceFragment extends EvernotePreferenceFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loaded resource adds nothing, so the version entry below is the screen's only
        // content.
        addPreferencesFromResource(R.xml.blank_preferences);
        Preference version = new Preference(getActivity());
        version.setTitle(R.string.category_about);
        try {
            version.setSummary(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be found, the entry shows only its title.
            version.setSummary(null);
        }
        getPreferenceScreen().addPreference(version);
    }
}
