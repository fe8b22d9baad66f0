/*
 * Decides whether the app-rating message card may be shown. The device must first be in the
 * ELIGIBLE group for APP_RATER_TEST, and then six usage checks must all pass.
 * shouldEnableAppRaterMessage reads the install time from shared preferences, the card's last
 * shown time from MessageManager, and session count, login date and note count from the account.
 * The nested enum supplies the group names, and NOT_ELIGIBLE is the default group. clearTestState
 * zeroes the RATE_OVERALL card's shown time and resets messages, so the shown-time checks pass
 * again.
 */
package com.evernote.client.gtm.tests;

import android.content.Context;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.messages.Card;
import com.evernote.messages.MessageManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.DateUtil;

public class AppRaterTest extends ExperimentTest<AppRaterTest.AppRaterGroup> {

    protected static final Logger2 LOGGER = new Logger2(AppRaterTest.class.getSimpleName(), null);
    /**
     * Debug logging is on when Evernote.isPrerelease() returns false.
     */
    private static final boolean DEBUG = !Evernote.isPrerelease();

    /**
     * Only ELIGIBLE lets shouldEnableAppRaterMessage go past its first check; the strings are what
     * getGroupName reports.
     */
    public enum AppRaterGroup implements ExperimentGroup {
        NOT_ELIGIBLE("A_off"),
        ELIGIBLE("B_on");

        public String mGroupName;

        AppRaterGroup(String groupName) {
            mGroupName = groupName;
        }

        @Override
        public String getGroupName() {
            return mGroupName;
        }
    }

    public AppRaterTest() {
        super(GtmTestKey.APP_RATER_TEST, AppRaterGroup.class);
    }

    private static AppRaterGroup getAppRaterEnabledTestGroup() {
        // GtmTestRegistry.getGroup returns a general group type, so the result is cast to
        // AppRaterGroup here.
        return (AppRaterGroup) GtmTestRegistry.getGroup(GtmTestKey.APP_RATER_TEST);
    }

    public static boolean shouldEnableAppRaterMessage(Context context, Account account, Card.CardEvent appRaterMessage) {
        // Only show the message if client is in eligible group
        if (!AppRaterGroup.ELIGIBLE.equals(getAppRaterEnabledTestGroup())) {
            if (DEBUG) {
                LOGGER.debug("shouldEnableAppRaterMessage - not in ELIGIBLE group; returning false",
                        null);
            }
            return false;
        }

        // The login date and note count both come from AccountInfo, so a null one ends the check
        // with false.
        AccountInfo accountInfo = account.getAccountInfo();
        if (accountInfo == null) {
            LOGGER.warn("shouldEnableAppRaterMessage - accountInfo is null; returning false", null);
            return false;
        }

        // With no stored value this reads 0, so the gap since install spans back to the epoch and
        // the 7-day check passes.
        long lastVersionInstallTime = PreferenceUtil.getPreferences(context).getLong("LAST_VERSION_INSTALL_TIME", 0L);
        long lastShownDate = MessageManager.getInstance().getLastShownTime(appRaterMessage);

        // Only show the message in the following conditions
        // 1. Started using installed version of app more than 7 days ago
        // 2. Number of sessions >= 3
        // 3. 30 days since last login
        // 4. The user has more than 10 notes
        // 5. Hasn't been shown for this version
        // 6. Reminder hasn't been shown within the last 180 days
        final long now = System.currentTimeMillis();
        // Passes when millisToDays of the gap is 7 or more, so a gap of exactly 7 days qualifies.
        boolean startedUsingAppVersionMoreThan7DaysAgo =
                DateUtil.millisToDays(now - lastVersionInstallTime) >= 7;
        // The tracker is asked with argument 7, and the check passes at 3 or more sessions, so
        // exactly 3 qualifies.
        boolean moreThan3SessionInLastWeek =
                account.getSessionTracker().getNumberOfSessions(7) >= 3;
        // Strictly greater than 30: a gap of 30 days fails and 31 passes.
        boolean moreThan30DaysSinceLogin =
                DateUtil.millisToDays(now - accountInfo.getLoginDate()) > 30;
        // Strictly more than 10: 10 notes fails and 11 passes.
        boolean hasMoreThan10Notes =
                accountInfo.getNoteCount() > 10;
        // A last shown time no later than the install time means the card was last shown before
        // this version went in; equal times count as not shown.
        boolean hasNotBeenShownMessageForThisVersion =
                lastShownDate <= lastVersionInstallTime;
        // Strictly more than 180 days; after clearTestState sets the shown time to 0, the gap
        // spans back to the epoch and passes.
        boolean longAgoSinceMessageLastShown =
                DateUtil.millisToDays(now - lastShownDate) > 180;

        // Example: installed 10 days ago, 4 sessions, last login 40 days ago, 12 notes, and last
        // shown time 0 gives true; with 10 notes instead, it gives false.
        boolean shouldEnable = startedUsingAppVersionMoreThan7DaysAgo
                && moreThan3SessionInLastWeek
                && moreThan30DaysSinceLogin
                && hasMoreThan10Notes
                && hasNotBeenShownMessageForThisVersion
                && longAgoSinceMessageLastShown;

        // The logged values come from fresh calls to currentTimeMillis, the tracker and
        // MessageManager, so they can differ slightly from those used in the decision.
        if (DEBUG) {
            LOGGER.debug("shouldEnableAppRaterMessage - TimeUtils.millisToDays(System.currentTimeMillis() - lastVersionInstallTime) = "
                            + DateUtil.millisToDays(System.currentTimeMillis() - lastVersionInstallTime),
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - startedUsingAppVersionMoreThan7DaysAgo = "
                            + startedUsingAppVersionMoreThan7DaysAgo,
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - SessionTracker.getInstance().getNumberOfSessions(7) = "
                            + account.getSessionTracker().getNumberOfSessions(7),
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - moreThan3SessionInLastWeek = "
                            + moreThan3SessionInLastWeek,
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - TimeUtils.millisToDays(System.currentTimeMillis() - accountInfo.getLoginDate()) = "
                            + DateUtil.millisToDays(System.currentTimeMillis() - accountInfo.getLoginDate()),
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - moreThan30DaysSinceLogin = "
                            + moreThan30DaysSinceLogin,
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - accountInfo.getNoteCount() = "
                            + accountInfo.getNoteCount(),
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - hasMoreThan10Notes = "
                            + hasMoreThan10Notes,
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - MessageManager.getInstance().getLastShownTime(appRaterMessage) = "
                            + MessageManager.getInstance().getLastShownTime(appRaterMessage),
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - hasNotBeenShownMessageForThisVersion = "
                            + hasNotBeenShownMessageForThisVersion,
                    null);
            LOGGER.debug("shouldEnableAppRaterMessage - shouldEnable = "
                            + shouldEnable,
                    null);
        }

        return shouldEnable;
    }

    /**
     * Every device enters the experiment; the usage checks apply only when the message is
     * evaluated.
     */
    @Override
    public boolean shouldIncludeDeviceInTest() {
        return true;
    }

    @Override
    public AppRaterGroup getDefaultGroup() {
        return AppRaterGroup.NOT_ELIGIBLE;
    }

    /**
     * A shown time of 0 is no later than any non-negative install time and far past 180 days, so
     * both shown-time checks pass on the next evaluation.
     */
    @Override
    public boolean clearTestState() {
        MessageManager.getInstance().setLastShownTime(Card.CardId.RATE_OVERALL, 0L);
        MessageManager.getInstance().resetMessages(true, false);
        return true;
    }
}
