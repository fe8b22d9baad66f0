package com.evernote.ui.widget;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;

import androidx.appcompat.widget.Toolbar;

import com.evernote.AppSettings;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.EvernoteListPreference;
import com.evernote.ui.EvernotePreferenceFragment;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.pinlock.LockablePreferenceActivity;
import com.obnevio.verse.R;

import java.util.HashMap;

public class DarkModePreferenceFragment extends EvernotePreferenceFragment {

    PreferenceScreen darkModeScreen;

    EvernoteListPreference darkModePreference;

    TwoStatePreference followSystemPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dark_mode_preferences);

        // Assumes the hosting activity is a LockablePreferenceActivity; another host throws
        // ClassCastException.
        final Toolbar mToolBar = ((LockablePreferenceActivity) getActivity()).mToolBar;
        if (mToolBar != null) {
            mToolBar.inflateMenu(R.menu.dark_mode_menu);
            mToolBar.setOnMenuItemClickListener(new DarkModeMenuItemClickListener(this));
        }

        darkModeScreen = (PreferenceScreen) findPreference("dark_mode");

        followSystemPreference = (TwoStatePreference) findPreference("SWITCH_FOLLOW_SYSTEM");
        darkModePreference = (EvernoteListPreference) findPreference("SWITCH_DARK_MODE");
        // Below API 29 the follow-system switch is removed and the list only reflects the stored
        // dark or light choice.
        if (Build.VERSION.SDK_INT < 29) {
            if (followSystemPreference != null) {
                darkModeScreen.removePreference(followSystemPreference);
            }
            if (darkModePreference != null) {
                if (AppSettings.DarkModeChecker.isEnabled()) {
                    darkModePreference.setValue("dark");
                } else {
                    darkModePreference.setValue("light");
                }
            }
        } else if (followSystemPreference != null && darkModePreference != null) {
            boolean followSystem = AppSettings.FollowSystemDarkModeChecker.isEnabled();
            if (followSystem) {
                // While following the system theme the manual choice is hidden, since it has no
                // effect.
                darkModeScreen.removePreference(darkModePreference);
            } else {
                if (AppSettings.DarkModeChecker.isEnabled()) {
                    darkModePreference.setValue("dark");
                } else {
                    darkModePreference.setValue("light");
                }
            }
            // Set before the listener is attached so restoring the stored state does not fire the
            // change handler.
            followSystemPreference.setChecked(followSystem);
            followSystemPreference.setOnPreferenceChangeListener(new FollowSystemChangeListener(this));
        }
    }

    /**
     * Skipped when the fragment is detached and has no activity.
     */
    static void showRestartDialog(DarkModePreferenceFragment darkModePreferenceFragment) {
        final Activity activity = darkModePreferenceFragment.getActivity();
        if (activity != null) {
            new ENAlertDialogBuilder(activity)
                    .setMessage(R.string.dark_mode_restart_app_tip).setPositiveButton(R.string.apply, new ApplyRestartListener(darkModePreferenceFragment, activity)).setNegativeButton(R.string.cancel, new CancelRestartListener(darkModePreferenceFragment)).create().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("android_system_version", "Android " + Build.VERSION.RELEASE);
        // Sent on every resume, not only on first display.
        EventTracker2.trackEvent("android_darkmode", "setting", "entrance_darkmode", null, attributes);
    }
}
