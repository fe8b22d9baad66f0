package com.evernote.ui;

import android.os.Bundle;

import com.obnevio.verse.R;

/** Settings page listed in the settings headers; this build has no settings of its own on it. */
public class NotesPreferenceFragment extends EvernotePreferenceFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.blank_preferences);
    }
}
