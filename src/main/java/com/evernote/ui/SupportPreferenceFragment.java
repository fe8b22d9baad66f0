/*
 * Builds the support settings screen from the support_preferences XML and wires each entry to its
 * handler in onCreate. Tapping the send-log entry opens the host activity's dialog 7 and records
 * an analytics event, while toggling note-specific logging only shows a toast. The crash-report
 * checkbox does not let the framework store its value: PreferenceUtil stores it, and turning it
 * off needs a confirmation dialog. The two test screens can be reached only on dev or test builds
 * and are removed from the support group otherwise. onResume records a page view each time the
 * screen is shown.
 */
package com.evernote.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DialogBuilders;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class SupportPreferenceFragment extends EvernotePreferenceFragment {
    private static final Logger2 LOGGER = Logger2.forClass(SupportPreferenceFragment.class);
    public static final String TAG = SupportPreferenceFragment.class.getSimpleName();

    /**
     * Application context taken from the host activity in onCreate; it is the Intent context used
     * to launch the test screens.
     */
    protected Context context;

    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.support_preferences);

        context = this.activity.getApplicationContext();

        Preference sendLog = findPreference("SendLog");
        sendLog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                activity.showDialog(7);
                EventTracker2.trackEvent("settings", "support", "send_activity_log", 0L);
                return true;
            }
        });

        Preference prefSendNoteSpecificLog = findPreference("send_note_specific_log");
        prefSendNoteSpecificLog.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The toast appears only for Boolean values, but the change is accepted either
                // way, so the framework stores the new value.
                if (newValue instanceof Boolean) {
                    ToastUtils.show(((Boolean) newValue).booleanValue()
                            ? R.string.send_note_specific_log_toast_on
                            : R.string.send_note_specific_log_toast_off);
                }
                return true;
            }
        });

        EvernoteCheckBoxPreference automaticallySendCrashLogs = (EvernoteCheckBoxPreference) findPreference("automatically_send_crash_logs");

        // The box starts from the stored flag, which counts as on when nothing has been saved yet.
        automaticallySendCrashLogs.setChecked(PreferenceUtil.getBoolean("automatically_send_crash_logs", true));
        findPreference("automatically_send_crash_logs")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        // newValue is cast without a type check, so this listener expects the
                        // checkbox to deliver only Boolean values.
                        final Boolean value = (Boolean) newValue;

                        final String KEY = "automatically_send_crash_logs";

                        // Employee accounts cannot turn crash reporting off: the toast explains
                        // this, and returning false leaves the box checked.
                        if (!value && getAccount().getInfo().isEmployee()) {
                            ToastUtils.show("We greatly appreciate employees always having crash reporting enabled. Thank you!", 1);
                            return false;
                        }

                        // Every branch returns false, so the framework never writes the change
                        // itself; the stored flag and the checkbox are updated here by hand.
                        // Turning reporting on takes effect at once.
                        if (value) { // Check after set
                            PreferenceUtil.setBoolean(KEY, true);
                            automaticallySendCrashLogs.setChecked(true);
                            return false;
                        } else { // Uncheck

                            // The flag is turned off only by the positive button; the negative
                            // button has no listener, so it just closes the dialog and the box
                            // stays checked. Example: a non-employee unchecks the box, false is
                            // returned and the box stays checked, and only a tap on the turn-off
                            // button stores false and unchecks it.
                            final Dialog autoSendCrashLogsDialog = DialogBuilders.createBuilder(activity)
                                    .setMessage(activity.getString(R.string.send_crash_logs_dialog))
                                    .setPositiveButton(R.string.send_crash_logs_cta_turn_off, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferenceUtil.setBoolean(KEY, false);
                                            automaticallySendCrashLogs.setChecked(false);
                                        }
                                    })
                                    .setNegativeButton(R.string.send_crash_logs_cta_keep_on, null)
                                    .create();

                            autoSendCrashLogsDialog.show();
                        }
                        return false;
                    }
                });

        Preference testScreen = findPreference("testpScreen");
        Preference splitTestPreference = findPreference("testSplitTests");
        // Test menus are offered only on dev or test builds; on any other build both entries are
        // taken out of the support group.
        if (AppGlobals.features().isDevBuild() || AppGlobals.features().isTestBuild()) {
            testScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    activity.startActivity(new Intent(context, TestPreferenceActivity.class));
                    return true;
                }
            });

            splitTestPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    activity.startActivity(new Intent(context, SplitTestPreferenceActivity.class));
                    return true;
                }
            });

        } else {
            ((PreferenceGroup) findPreference("support")).removePreference(testScreen);
            ((PreferenceGroup) findPreference("support")).removePreference(splitTestPreference);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so each return to this screen records another page view.
        EventTracker2.trackPageView("/support");
    }

}
