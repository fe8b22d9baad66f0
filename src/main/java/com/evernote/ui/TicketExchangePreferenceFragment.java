/*
 * Opens the redeem web page at the current account's service URL, records the click event, and
 * finishes the host activity right away, so no preferences are ever displayed.
 */
package com.evernote.ui;

import android.net.Uri;
import android.os.Bundle;

import com.evernote.client.tracker.EventTracker2;
import com.obnevio.login.AppGlobals;

public class TicketExchangePreferenceFragment extends EvernotePreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = Uri.parse(AppGlobals.accountManager().getCurrentAccount().getInfo().getServiceUrl()+"/embedded-web/redeem");
        startActivity(WebActivity.newIntent(getActivity(), uri));
        EventTracker2.trackEventWithParams("activate", "click_activate_entry", "", null);
        getActivity().finish();

    }

}
