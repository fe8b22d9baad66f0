/*
 * Refreshes the account's user record from the service on whatever thread runs it, then optionally
 * records the confirmation on the activity. It reads the account and logger that
 * TierSuccessConfirmationActivity holds. The two stored levels appear only in the debug line.
 */
package com.evernote.ui.tiers;

import billing2.ServiceLevel;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncService;

/**
 * Run on a background thread when the account does not report the confirmed level yet: fetches
 * the user's info from the service again, then tracks the confirmation if asked to.
 */
class SubscriptionRefreshRunnable implements Runnable {
    private final TierSuccessConfirmationActivity activity;
    private final ServiceLevel serviceLevelOfConfirmation;
    private final ServiceLevel userCurrentLevel;
    private final boolean shouldTrackConfirmation;

    SubscriptionRefreshRunnable(TierSuccessConfirmationActivity activity, ServiceLevel serviceLevelOfConfirmation,
            ServiceLevel userCurrentLevel, boolean shouldTrackConfirmation) {
        this.activity = activity;
        this.serviceLevelOfConfirmation = serviceLevelOfConfirmation;
        this.userCurrentLevel = userCurrentLevel;
        this.shouldTrackConfirmation = shouldTrackConfirmation;
    }

    @Override
    public void run() {
        try {
            // The session is looked up for the activity's account. The refresh's effect shows only
            // in the level that is logged next.
            SyncService.refreshUser(EvernoteService.getSessionForAccount(activity.account));
            TierSuccessConfirmationActivity.logger.debug("refreshSubscriptionInfo - refreshed; level now "
                    + activity.account.info().getServiceLevel() + ", confirmed " + serviceLevelOfConfirmation
                    + ", was " + userCurrentLevel, null);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the tracking step below still runs after a
            // failed refresh.
            TierSuccessConfirmationActivity.logger.error("refreshSubscriptionInfo - refresh failed", e);
        }
        // Tracking runs after the refresh attempt, so it sees whatever level the account has by
        // then, whether or not the refresh worked.
        if (shouldTrackConfirmation) {
            activity.trackConfirmation();
        }
    }
}
