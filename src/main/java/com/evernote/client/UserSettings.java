package com.evernote.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnevio.login.AppGlobals;

/** Display choices kept per user, and which of the signed-in accounts is shown. */
public final class UserSettings {
    private static final UserSettings INSTANCE = new UserSettings();

    public static UserSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppGlobals.getAppContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public void setHideReminders(int userId, boolean hide) {
        prefs().edit().putBoolean("hide_reminders_" + userId, hide).apply();
    }

    public boolean getHideReminders(int userId, boolean fallback) {
        return prefs().getBoolean("hide_reminders_" + userId, fallback);
    }

    /** Remembers the account shown, by its place in the account list. */
    public void select(int accountIndex) {
        prefs().edit().putInt("selected_account", accountIndex).apply();
    }
}
