/*
 * Shows the user name and email of the fragment's account as two entries on a screen made in code.
 * refresh clears the screen and adds both entries again from the current account info, so calling
 * it more than once does not duplicate them.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.evernote.client.AccountInfo;
import com.obnevio.verse.R;

/**
 * Settings page showing the signed-in account: its user name and email.
 */
public class AccountInfoPreferenceFragment extends EvernotePreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        refresh();
    }

    /** Reads the account again, e.g. after its details changed. */
    public void refresh() {
        PreferenceScreen screen = getPreferenceScreen();
        // Before onCreate sets the screen, or after the fragment leaves its activity, there is
        // nothing to fill and no context for new entries.
        if (screen == null || getActivity() == null) {
            return;
        }
        screen.removeAll();
        AccountInfo info = getAccount().getInfo();
        addEntry(screen, R.string.account_info, info.getUsername());
        addEntry(screen, R.string.email, info.getEmail());
    }

    private void addEntry(PreferenceScreen screen, int titleRes, String value) {
        Preference entry = new Preference(getActivity());
        entry.setTitle(titleRes);
        entry.setSummary(value);
        // Entries only display values; tapping them does nothing.
        entry.setSelectable(false);
        screen.addPreference(entry);
    }
}
