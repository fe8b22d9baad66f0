/*
 * Records a dismiss event for the update dialog, then finishes the activity.
 */
package com.evernote.ui.landing;

import android.view.View;

import com.evernote.client.tracker.EventTracker2;

/**
 * "Later" on the update screen: closes it.
 */
final class AppUpdateNegativeClickListener implements View.OnClickListener {

    final AppUpdateActivity activity;

    AppUpdateNegativeClickListener(final AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        EventTracker2.trackEvent("app_update", "unregistered_users_update_dialog", "dismiss", null);
        // Closes the screen without opening the store, unlike the update button.
        activity.finish();
    }
}
