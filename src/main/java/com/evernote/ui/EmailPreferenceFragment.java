/*
 * Shows the signed-in account's email address on the email preferences screen and lets the user
 * add that address to the device contacts. updateEmailPreference reads the address. When one is
 * known, it sets the preference summary, attaches a click action that opens the platform's
 * contact-insert screen, and disables the "EmailMessage" preference. The update runs in onCreate
 * and on each resume. It also runs whenever the account info reports a change of the refresh-time
 * key while the screen is resumed.
 */
package com.evernote.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

/**
 * Shows the users email preferences.
 */
public class EmailPreferenceFragment extends EvernotePreferenceFragment {

    protected static final Logger2 LOG8 = Logger2.forClass(EmailPreferenceFragment.class);

    /**
     * Created with no looper argument, so posted updates run on the thread that built the fragment
     * rather than on whatever thread reports the preference change.
     */
    protected Handler handler = new Handler();

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
            // Only a change of this key triggers a refresh, and the update is posted rather than
            // run inline.
            if ("last_user_refresh_time".equals(key)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateEmailPreference();
                    }
                });
            }
        }
    };

    protected void updateEmailPreference() {
        String unknownString = activity.getResources().getString(R.string.unknown);
        Preference addEmailToContactsPref;

        String userEmail = getAccount().info().getEmail();
        // An empty address becomes the unknown text, and an address equal to that text is also
        // treated as unknown; in that case no preference is changed.
        if (TextUtils.isEmpty(userEmail)) {
            userEmail = unknownString;
        }

        if (!userEmail.equals(unknownString)) {
            // Set the email address
            addEmailToContactsPref = findPreference("AddEmailToContacts");
            addEmailToContactsPref.setSummary(userEmail);

            final String address = userEmail;
            // Set the action when preference is clicked
            addEmailToContactsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        final int sdkVersion = Build.VERSION.SDK_INT;
                        LOG8.info("sdkVersion=" + sdkVersion, null);

                        // Opens the contact-insert screen prefilled with the account-name string
                        // and the address captured in the final local when the listener was set.
                        final Intent i = new Intent(Intent.ACTION_INSERT);
                        i.setType("vnd.android.cursor.dir/contact");
                        i.putExtra(ContactsContract.Intents.Insert.NAME, getString(R.string.evernote_account));
                        i.putExtra(ContactsContract.Intents.Insert.EMAIL, address);

                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the insert, the error is only logged and the click
                        // still counts as handled.
                        LOG8.error("Couldn't start Contacts App", e);
                    }

                    return true;
                }
            });
            EvernotePreferenceActivity.disablePreferenceByKey(this, "EmailMessage");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventTracker2.trackEvent("settings", "account", "add_evernote_email", 0L);

        // Preferences must be loaded before updateEmailPreference, which looks up keys with
        // findPreference.
        addPreferencesFromResource(R.xml.email_preferences);

        updateEmailPreference();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the addListener in onResume, so changes are heard only while the screen is
        // resumed.
        getAccount().info().unregisterListener(preferenceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out account finishes the activity before any listener is added or any
        // preference is updated.
        if (!getAccount().isLoggedIn()) {
            activity.finish();
            return;
        }
        getAccount().info().addListener(preferenceListener);
        updateEmailPreference();
    }
}
