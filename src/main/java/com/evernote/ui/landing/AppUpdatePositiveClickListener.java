package com.evernote.ui.landing;

import android.view.View;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.common.util.CommonBroadcastHelper;

/**
 * "Update" on the update screen: opens the app's store listing, then closes the screen.
 */
final class AppUpdatePositiveClickListener implements View.OnClickListener {

    final AppUpdateActivity activity;

    AppUpdatePositiveClickListener(final AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        EventTracker2.trackEvent("app_update", "unregistered_users_update_dialog", "update", null);
        CommonBroadcastHelper.openAppStore(activity);
        activity.finish();
    }
}
