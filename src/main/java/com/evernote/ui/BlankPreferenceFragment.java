/*
 * Preference fragment that, after the base setup, fills itself from the blank_preferences XML
 * resource.
 */
package com.evernote.ui;

import android.os.Bundle;

import com.obnevio.verse.R;

public class BlankPreferenceFragment extends EvernotePreferenceFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.blank_preferences);
    }
}
