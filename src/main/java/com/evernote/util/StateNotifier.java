package com.evernote.util;

import android.content.SharedPreferences;

/** Tells screens about changed app state kept in preferences (the sync status ...). */
public final class StateNotifier {

    public interface Listener {
        void onPreferenceChanged(SharedPreferences prefs, String key);
    }

    private StateNotifier() {
    }
}
