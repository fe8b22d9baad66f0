/*
 * Manages the sync settings screen: it shows the current sync status and keeps the auto-sync
 * checkbox and the sync-interval entry in step with the device's master sync switch and system
 * auto-sync setting. onCreate loads the XML preferences, finishes the activity when there is no
 * active account, and attaches analytics to three entries. Between onResume and onPause, one
 * shared listener is registered on the account info and on the app preferences. That listener
 * turns auto-sync on or off, updates the interval, or redraws the status when the matching keys
 * change. updateSyncStatus refreshes the summary and the enabled states, and it runs on resume and
 * from the listener.
 */
package com.evernote.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.util.ToastUtils;
import com.evernote.util.sync.SyncManager;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class SyncPreferenceFragment extends EvernotePreferenceFragment {

    protected Context context;

    private Preference syncStatusPreference;
    private CheckBoxPreference autoSyncPreference;

    private Preference syncIntervalPreference;

    private final String syncStatusKey = "sync_status";

    static {
        // Runs once when the class is loaded and registers the class's simple name as a tag with
        // ErrorLogger.
        String simpleName = SyncPreferenceFragment.class.getSimpleName();
        ErrorLogger.initTag(simpleName, "tag", simpleName, null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sync_preferences);
        context = activity.getApplicationContext();
        // Without an active account the screen is closed and the preference fields below stay
        // unset; updateSyncStatus checks the account again before it touches them.
        if (!getAccount().isActive()) {
            ToastUtils.showToast(R.string.active_account_not_found, 0, 0);
            activity.finish();
            return;
        }

        syncStatusPreference = findPreference(syncStatusKey);

        autoSyncPreference = (CheckBoxPreference) findPreference("auto_sync");
        syncIntervalPreference = findPreference("sync_interval");

        autoSyncPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // isChecked is read inside the click callback, after the checkbox has toggled, so
                // the event records the state the user chose.
                boolean checked = ((EvernoteCheckBoxPreference) preference).isChecked();
                if (checked) {
                    EventTracker2.trackEvent("settings", "sync", "set_background_sync_on", 0L);
                } else {
                    EventTracker2.trackEvent("settings", "sync", "set_background_sync_off", 0L);
                }
                return true;
            }
        });

        syncIntervalPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                EventTracker2.trackEvent("settings", "sync", "set_sync_frequency", 0L);
                return true;
            }
        });

        Preference wifiSyncToggle = findPreference("wifi_sync_only");
        wifiSyncToggle.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean checked = ((EvernoteCheckBoxPreference) preference).isChecked();
                if (checked) {
                    EventTracker2.trackEvent("settings", "sync", "set_background_sync_on", 0L);
                } else {
                    EventTracker2.trackEvent("settings", "sync", "set_background_sync_off", 0L);
                }
                return true;
            }
        });

        PreferenceUtil.getPreferences(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregisters from both sources that onResume registered, so preference and status changes
        // stop reaching this fragment while it is paused.
        getAccount().getInfo().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        PreferenceUtil.getPreferences(activity).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackPageView("/syncSettings");
        if (getAccount().isActive()) {
            // Account-level changes are watched only while the account is active; the app
            // preferences are watched in every case.
            getAccount().getInfo().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        PreferenceUtil.getPreferences(activity).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        // Refreshes at once, because changes made while the fragment was paused were not delivered
        // to the listener.
        updateSyncStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void updateSyncStatus() {
        if (getAccount().isActive()) {
            // Example: the message "Syncing" with progress 40 gives the summary "Syncing [40%]",
            // and with progress -1 the summary is just "Syncing". A null message leaves the
            // previous summary in place.
            String progress = getAccount().getInfo().getSyncStatus().getMessage();
            int percent = getAccount().getInfo().getSyncStatus().getProgress();
            if (progress != null) {
                // -1 and -2 carry no percentage to show
                if (percent != -1 && percent != -2) {
                    syncStatusPreference.setSummary(progress + " [" + percent + "%]");
                } else {
                    syncStatusPreference.setSummary(progress);
                }
            }

            // The master switch covers the whole device; when it is off, both entries are disabled
            // whatever the account's own setting is.
            final boolean masterSyncOn = ContentResolver.getMasterSyncAutomatically();
            final boolean autoSyncOn = SyncManager.getInstance().isSystemAutoSyncEnabled(activity.getApplicationContext());
            final boolean autoSync = SyncManager.getInstance().isAutoSyncPreferenceEnabled(activity.getApplicationContext());
            if (masterSyncOn) {
                syncIntervalPreference.setEnabled(autoSyncOn);
                autoSyncPreference.setEnabled(true);
                // The checkbox mirrors the system auto-sync setting, and the interval entry is
                // enabled only when that setting is on.
                autoSyncPreference.setChecked(autoSyncOn);
                autoSyncPreference.setSummary(R.string.sync_notes);
                // When the stored auto_sync preference disagrees with the system setting, the
                // system value is written back so the two match; apply() saves in the background.
                if (autoSync != autoSyncOn) {
                    android.content.SharedPreferences prefs = PreferenceUtil.getPreferences(activity.getApplicationContext());
                    prefs.edit().putBoolean("auto_sync", autoSyncOn).apply();
                }
            } else {
                EvernotePreferenceActivity.disablePreference(autoSyncPreference);
                autoSyncPreference.setSummary(R.string.master_sync_disabled);
                EvernotePreferenceActivity.disablePreference(syncIntervalPreference);
            }
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // auto_sync is read with a default of true, so a missing value turns auto-sync on.
            if ("auto_sync".equals(key)) {
                boolean autoSync = sharedPreferences.getBoolean(key, true);
                if (autoSync) {
                    SyncManager.getInstance().enableAutoSync(context);
                } else {
                    SyncManager.getInstance().disableAutoSync(context);
                }
                updateSyncStatus();
            } else if ("sync_interval".equals(key)) {
                // The reason string passed to SyncManager names this trigger and the class of the
                // host activity.
                SyncManager.getInstance().updateSyncInterval(context, "preference sync interval," + activity.getClass().getName());
            } else if ("SYNC_STATUS_PROGRESS".equals(key) || "SYNC_STATUS_MSG".equals(key)) {
                // Progress and message updates only redraw the status summary and entry states.
                updateSyncStatus();
            }
        }
    };

}
