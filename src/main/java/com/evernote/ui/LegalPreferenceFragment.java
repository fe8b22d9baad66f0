/*
 * Shows the legal settings screen from an XML preference resource and wires three of its entries
 * to open content. The privacy-policy and terms entries open a web activity on a URL derived from
 * the current account's service URL. The notice entry opens an information activity. Each click
 * also sends a tracking event, and onResume records a page view each time the screen comes back to
 * the foreground.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.constants.EvernoteUrls;
import com.obnevio.verse.R;

public class LegalPreferenceFragment extends EvernotePreferenceFragment {

  protected Context context;

  static {
    Logger2.forClass(LegalPreferenceFragment.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Preferences must be loaded before the findPreference calls below. Each of the three keys has
    // to exist in this resource; otherwise findPreference returns null and setting the listener
    // throws.
    addPreferencesFromResource(R.xml.legal_preferences);
    // The application context is kept for the notice listener, which builds its explicit intent
    // from it while starting the activity from the hosting activity.
    this.context = this.activity.getApplicationContext();

    Preference pref = findPreference("PRIVACY_POLICY");
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      public boolean onPreferenceClick(Preference preference) {
        Intent intent = com.evernote.ui.WebActivity.createIntent(LegalPreferenceFragment.this.activity, Uri.parse(EvernoteUrls.getPrivacyPolicyUrl(LegalPreferenceFragment.this.getAccount().getAccountInfo().getServiceUrl())));
        LegalPreferenceFragment.this.activity.startActivity(intent);
        EventTracker2.trackEvent("settings", "legal", "view_privacy_policy", 0L);
        // Returning true tells the preference framework the click was handled.
        return true;
      }
    });

    pref = findPreference("NOTICE");
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(context, com.evernote.ui.InformationActivity.class);
        activity.startActivity(intent);
        EventTracker2.trackEvent("settings", "support", "view_attributions", 0L);
        return true;
      }
    });

    pref = findPreference("TERMS_OF_SERVICE");
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      public boolean onPreferenceClick(Preference preference) {
        Intent intent = com.evernote.ui.WebActivity.createIntent(LegalPreferenceFragment.this.activity, Uri.parse(EvernoteUrls.getTermsOfServiceUrl(LegalPreferenceFragment.this.getAccount().getAccountInfo().getServiceUrl())));
        LegalPreferenceFragment.this.activity.startActivity(intent);

        EventTracker2.trackEvent("settings", "support", "view_terms_service", 0L);
        return true;
      }
    });


  }

  @Override
  public void onResume() {
    super.onResume();
    EventTracker2.trackPageView("/legal");
  }

}
