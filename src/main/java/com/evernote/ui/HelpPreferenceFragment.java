/*
 * Builds the help section of the settings screen from an XML preference resource and sends clicks
 * on its two entries through one shared listener. The listener switches on the preference key. One
 * key opens an in-app explore activity. The other opens a help web page in an external viewer and
 * records an analytics event. Both open helpers read the current account's user info. So onCreate
 * must have loaded the preferences, and the fragment must have an account and an activity, before
 * a click arrives.
 */
package com.evernote.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;

import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.payment.PaymentManager;
import com.evernote.messages.ExploreEvernoteActivity;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class HelpPreferenceFragment extends EvernotePreferenceFragment {

    static {
        String simpleName = HelpPreferenceFragment.class.getSimpleName();
        ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }

    private Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference pref) {
            // Returning true marks the click as handled; any other key returns false so the
            // default preference handling runs.
            switch (pref.getKey()) {
                case "explore_yxbj":
                    openExploreEvernote(HelpPreferenceFragment.this);
                    return true;
                case "HelpAndLearning":
                    openHelpAndLearning(HelpPreferenceFragment.this);
                    EventTracker2.trackEvent("settings", "support", "help_and_learning",0L);
                    return true;
                default:
                    return false;
            }
        }
    };

    static void openHelpAndLearning(HelpPreferenceFragment f) {
        final String username = f.getAccount().getUserInfo().getUsername();
        // Obnevio accounts get the service URL with application, revision and requestor_username
        // query parameters added. All other accounts get the fixed in-app help page.
        Uri featureUri = f.getAccount().getUserInfo().isObnevio() ?
                Uri.parse(f.getAccount().getUserInfo().getServiceUrl())
                        .buildUpon()
                        .appendQueryParameter("application", "YXBJAndroidNew")
                        .appendQueryParameter("application_version", PaymentManager.getInstance(Evernote.getAppContext()).getValue(PaymentManager.PayType.REVISION))
                        .appendQueryParameter("requestor_username", username)
                        .build() :
                Uri.parse("https://help.notes.example/hc/?layout=inapp");
        // ACTION_VIEW with a web Uri lets the system choose a browser or other handler for the
        // page.
        final Intent learnMoreIntent = new Intent(Intent.ACTION_VIEW, featureUri);
        f.activity.startActivity(learnMoreIntent);
    }

    static void openExploreEvernote(HelpPreferenceFragment f) {
        // When explore is disabled for the account, the click does nothing: no event is tracked
        // and no activity starts, yet the listener still returns true.
        if (f.getAccount().getUserInfo().isExploreEnabled()) {
            EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "about" , 0L);
            Intent intent = new Intent();
            intent.setClass(f.activity, ExploreEvernoteActivity.class);
            f.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.help_preferences);

        // Both keys must exist in help_preferences; findPreference returns null for a missing key,
        // and the setter calls below would then throw.
        Preference pq = findPreference("HelpAndLearning");
        Preference pe = findPreference("explore_yxbj");

        //set onPreferenceClickListener
        pq.setOnPreferenceClickListener(preferenceClickListener);
        pe.setOnPreferenceClickListener(preferenceClickListener);
    }
}
