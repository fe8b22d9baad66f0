/*
 * Shows the notifications settings screen, wiring the notification-widget checkbox, the
 * storage-permission checkbox of the collect section and the URL clipper switch, and removing
 * sections that the features or device don't support. initPreferences rebuilds the whole screen;
 * it runs from onCreate and again whenever the widget key changes in shared preferences, with that
 * listener registered in onStart and removed in onStop. Notification channels are refreshed on
 * each rebuild, start and stop. Enabling storage without the permission first opens an explanation
 * activity with request code 79, and its result sets both the stored value and the checkbox.
 */
package com.evernote.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.evernote.AppSettings;
import com.evernote.android.collect.permission.ExplainStoragePermissionActivity;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.NotificationHelper;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class NotificationsPreferenceFragment extends EvernotePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    static {
        Logger2.forClass(NotificationsPreferenceFragment.class);
    }

    /**
     * Reassigned on every rebuild; onActivityResult reads it after the explanation screen returns.
     */
    private CheckBoxPreference storagePref;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackScreen("/notificationsSettings");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission's actual grant state decides, whatever the result code; for example, a
        // denial stores false and unchecks the box.
        if (requestCode == 79) {
            boolean granted = PermissionManager.getInstance().isGranted(Permission.STORAGE);
            AppSettings.collectStoragePref.setValue(granted);
            storagePref.setChecked(granted);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPreferences() {
        // Clearing the screen first makes a rebuild from onSharedPreferenceChanged start empty
        // instead of adding a second copy of the layout.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.notifications_preferences);

        NotificationHelper.updateNotificationChannels();

        Preference pref = findPreference(AppSettings.notificationWidgetPref.getKey());
        if (null != pref) {
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A checkbox toggles itself before its click listener runs, so isChecked
                    // already reports the new state.
                    if (((EvernoteCheckBoxPreference) preference).isChecked()) {
                        NotificationHelper.setWidgetEnabled(activity, true);
                        EventTracker2.trackEvent("settings", "notification", "notification_widget_on", 0L);
                    } else {
                        NotificationHelper.setWidgetEnabled(activity, false);
                        EventTracker2.trackEvent("settings", "notification", "notification_widget_off", 0L);
                    }

                    return true;
                }
            });
        }

        storagePref = (CheckBoxPreference) findPreference(AppSettings.collectStoragePref.getKey());
        // Returning false rejects the change, so the box stays unchecked until request 79 returns;
        // unchecking, or any change while the permission is granted, is accepted.
        storagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                PermissionManager manager = PermissionManager.getInstance();
                final boolean granted = manager.isGranted(Permission.STORAGE);
                if (!granted) {
                    // storage permission is missing: explain it before the option gets enabled
                    final boolean enabled = (o instanceof Boolean) && (Boolean) o;
                    if (enabled) {
                        startActivityForResult(
                                ExplainStoragePermissionActivity.createIntent(activity, "notification"),
                                79);
                        return false;
                    }

                    return true;

                }

                return true;
            }
        });
        // Without the collect feature the whole category is removed, so the permission reset below
        // applies only when the category is shown.
        if (!AppGlobals.features().isCollectEnabled()) {
            PreferenceScreen screen = (PreferenceScreen) findPreference("notifications");
            Preference categoryPref = findPreference("CollectCategory");
            screen.removePreference(categoryPref);
        } else if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            // if permission is off, then fix the preferences
            boolean permanentlyDenied =
                    !PermissionManager.getInstance().shouldShowRationale(Permission.STORAGE);
            // Without a rationale to show, the permission is treated as permanently denied and
            // the reset runs.
            if (permanentlyDenied) {
                AppSettings.collectStoragePref.setValue(Boolean.FALSE);
                storagePref.setChecked(false);
            }
        }

        // Looked up again because the earlier screen variable is scoped to the if branch above.
        PreferenceScreen screen = (PreferenceScreen) findPreference("notifications");
        boolean isSupport = ErrorLogger.isUrlClipperSupported();
        if (isSupport) {
            //Url clipper pref
            EvernoteCheckBoxPreference urlClipperPref = (EvernoteCheckBoxPreference) findPreference(AppSettings.urlClipperPref.getKey());
            if (urlClipperPref != null) {
                urlClipperPref.setChecked(AppSettings.urlClipperPref.getValue());
                urlClipperPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The new value is also written to AppSettings directly; switching the
                        // clipper off is tracked, switching it on is not.
                        boolean newVal = (Boolean) newValue;
                        AppSettings.urlClipperPref.setValue(newVal);

                        if (!newVal) {
                            EventTracker2.trackEvent("app_clipper", "switch_urlclipper_close", " ", null);
                        }

                        return true;
                    }
                });
            }
        } else {
            // Without clipper support the remind_clipper row is removed from the screen.
            Preference urlClipperPref = findPreference("remind_clipper");
            screen.removePreference(urlClipperPref);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the widget key triggers a full rebuild; changes to any other key are ignored.
        if (AppSettings.notificationWidgetPref.getKey().equals(key)) {
            initPreferences();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        NotificationHelper.updateNotificationChannels();

        SharedPreferences prefs = this.getPreferenceManager().getSharedPreferences();
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        NotificationHelper.updateNotificationChannels();

        SharedPreferences prefs = this.getPreferenceManager().getSharedPreferences();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
}
