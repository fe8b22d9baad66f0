/*
 * Builds the dark-mode settings screen from XML and shows the choice stored in app settings. Below
 * API 29 the follow-system switch is removed, and the dark/light list shows the stored flag. From
 * 29 on, the list is hidden while the switch is on and shown again when it is turned off. Changes
 * stay only on screen until the toolbar's done item opens a restart dialog. Apply writes both
 * stored preferences, applies the night mode and relaunches the app. Cancel closes the dialog.
 * Each resume also logs an analytics event.
 */
package com.evernote.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evernote.AppSettings;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.EvernoteListPreference;
import com.evernote.ui.EvernotePreferenceFragment;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.pinlock.LockablePreferenceActivity;
import com.obnevio.utils.ThemeManager;
import com.obnevio.verse.R;

import app.prefs.Preferences;

import java.util.HashMap;

public class DarkModePreferenceFragment extends EvernotePreferenceFragment {

    PreferenceScreen darkModeScreen;

    EvernoteListPreference darkModePreference;

    TwoStatePreference followSystemPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dark_mode_preferences);

        // The cast requires the host to be a LockablePreferenceActivity, otherwise it throws
        // ClassCastException.
        final Toolbar mToolBar = ((LockablePreferenceActivity) getActivity()).mToolBar;
        if (mToolBar != null) {
            mToolBar.inflateMenu(R.menu.dark_mode_menu);
            mToolBar.setOnMenuItemClickListener(new DarkModeMenuItemClickListener(this));
        }

        // These keys must match those in dark_mode_preferences, or the lookups return null.
        darkModeScreen = (PreferenceScreen) findPreference("dark_mode");

        followSystemPreference = (TwoStatePreference) findPreference("SWITCH_FOLLOW_SYSTEM");
        darkModePreference = (EvernoteListPreference) findPreference("SWITCH_DARK_MODE");
        // Devices below API 29 get no follow-system option, only a manual dark or light choice.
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
                darkModeScreen.removePreference(darkModePreference);
            } else {
                if (AppSettings.DarkModeChecker.isEnabled()) {
                    darkModePreference.setValue("dark");
                } else {
                    darkModePreference.setValue("light");
                }
            }
            // The listener is attached after setChecked, so the initial state is handled only by
            // the removal above.
            followSystemPreference.setChecked(followSystem);
            followSystemPreference.setOnPreferenceChangeListener(new FollowSystemChangeListener(this));
        }
    }

    /**
     * It does nothing when the fragment is detached and has no activity.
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
        // The event carries the Android release string and is sent on every resume, not only the
        // first.
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("android_system_version", "Android " + Build.VERSION.RELEASE);
        EventTracker2.trackEvent("android_darkmode", "setting", "entrance_darkmode", null, attributes);
    }

    /** Shows the list again with the stored dark or light choice. */
    private void showStoredDarkModeChoice() {
        // Reads the stored flag, not the list's current value. "dark" and "light" must match the
        // list's entry values to show a selection.
        if (AppSettings.DarkModeChecker.isEnabled()) {
            darkModePreference.setValue("dark");
        } else {
            darkModePreference.setValue("light");
        }
    }

    /** The toolbar's done item asks to restart with the choice on screen. */
    private static final class DarkModeMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
        private final DarkModePreferenceFragment fragment;

        DarkModeMenuItemClickListener(DarkModePreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Other items return false, so other handlers still get them.
            if (item.getItemId() == R.id.done) {
                showRestartDialog(fragment);
                return true;
            }
            return false;
        }
    }

    /** While the system theme is followed the manual choice is hidden; turned off, it shows again. */
    private static final class FollowSystemChangeListener implements Preference.OnPreferenceChangeListener {
        private final DarkModePreferenceFragment fragment;

        FollowSystemChangeListener(DarkModePreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // For a two-state preference, newValue is a Boolean. On means the manual list is
            // removed.
            if (Boolean.TRUE.equals(newValue)) {
                fragment.darkModeScreen.removePreference(fragment.darkModePreference);
            } else if (fragment.darkModeScreen.findPreference(fragment.darkModePreference.getKey()) == null) {
                fragment.darkModeScreen.addPreference(fragment.darkModePreference);
                fragment.showStoredDarkModeChoice();
            }
            // Returning true lets the switch keep its new state.
            return true;
        }
    }

    /**
     * Stores the choice on screen, applies it and starts the app again from its launcher activity
     * in a fresh task, so every screen is rebuilt with the new theme.
     */
    private static final class ApplyRestartListener implements DialogInterface.OnClickListener {
        private final DarkModePreferenceFragment fragment;
        private final Activity activity;

        ApplyRestartListener(DarkModePreferenceFragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Follow-system counts only from API 29 on. Dark is true only when not following the
            // system and the list reads "dark". For example, on API 29 with the switch off and the
            // list on "dark", followSystem is false and dark is true.
            boolean followSystem = Build.VERSION.SDK_INT >= 29 && fragment.followSystemPreference != null
                    && fragment.followSystemPreference.isChecked();
            boolean dark = !followSystem && fragment.darkModePreference != null
                    && "dark".equals(fragment.darkModePreference.getValue());
            // Both preferences are written before applyNightMode runs.
            Preferences.useFollowSystemPref.setValue(followSystem);
            Preferences.useDarkThemePref.setValue(dark);
            ThemeManager.Companion.applyNightMode();
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // Without a launch intent the preferences are still stored and applied, but the app is
            // not relaunched.
            if (intent != null) {
                // These flags clear the existing task and its activity stack before the launcher
                // activity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        }
    }

    /** Nothing is stored: the dialog closes and the screen stays as it is. */
    private static final class CancelRestartListener implements DialogInterface.OnClickListener {
        private final DarkModePreferenceFragment fragment;

        CancelRestartListener(DarkModePreferenceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Stored preferences stay unchanged. Choices on screen remain until the screen is
            // left.
            dialog.dismiss();
        }
    }
}
