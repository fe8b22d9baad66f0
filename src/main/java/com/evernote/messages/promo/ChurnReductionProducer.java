/*
 * Decides when to push a subscriber toward renewal, both as a launched renewal screen and as
 * notifications. The trigger-based wantToShow picks RenewExpiredActivity for an expired
 * subscription still inside its grace period, or RenewExpiringActivity for one with 0–8 days left,
 * and stores the intent in mIntent. showDialog then launches that intent, logs a "saw_upsell"
 * event and clears it. Notification ordinals 6–11 form expired/expiring pairs for PRO, PREMIUM and
 * PLUS, and buildNotification, contentTapped, updateStatus and the notification wantToShow all
 * switch on them. Static helpers compute days left and the expired level, and test preferences can
 * override both.
 */
package com.evernote.messages.promo;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.evernote.billing.RenewExpiredActivity;
import com.evernote.billing.RenewExpiringActivity;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.Card;
import com.evernote.messages.CardNotifier;
import com.evernote.messages.DialogProducer;
import com.evernote.messages.MessageManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import com.evernote.util.NotificationHelper;
import com.evernote.util.ToastUtils;
import billing2.ServiceLevel;

/**
 * Shows renewal promotions to users whose subscription has expired or is about to expire.
 */
public class ChurnReductionProducer implements DialogProducer, CardNotifier {
    protected static final Logger2 LOGGER = Logger2.getLogger(ChurnReductionProducer.class);

    /**
     * A subscription with 0 to 8 days left, inclusive, counts as about to expire.
     */
    private static final int EXPIRING_DAYS_LIMIT = 8;
    /**
     * Length of the grace period after expiration during which the expired promotion still
     * applies.
     */
    private static final int EXPIRED_DAYS_LIMIT = 7;

    // stops the dialog from showing again until app restart
    private static boolean sDontShowChurnReduction = false;
    /**
     * The pending launch intent set by the trigger-based wantToShow and consumed by showDialog;
     * null means nothing is queued.
     */
    private Intent mIntent = null;

    /**
     * The test override has every non-digit stripped before parsing, so "5 days" gives 5 and "-3"
     * gives 3. If no digits remain, or the number is too large for an int, parsing throws, a toast
     * is shown and the real end time is used instead. An end time already passed gives -1;
     * otherwise the remaining millis are converted by DateUtil.millisToDays.
     */
    public static int daysLeftOfSubscription(Account account) {
        // debug
        final String overrideString = AppSettings.TestPrefs.daysLeftOverride.get();
        if (!TextUtils.isEmpty(overrideString)) {
            try {
                return Integer.parseInt(overrideString.replaceAll("[^0-9]", ""));
            } catch (Throwable e) {
                ToastUtils.show("Tester didn't input a valid number", Toast.LENGTH_SHORT);
            }
        }
        final long currentTime = System.currentTimeMillis();
        final long daysLeftInMillis = account.info().getSubscriptionEndTime() - currentTime;
        return daysLeftInMillis > 0 ? (int) DateUtil.millisToDays(daysLeftInMillis) : -1;
    }

    public static void dontShowChurnReductionForThisSession(boolean dontShow) {
        sDontShowChurnReduction = dontShow;
    }

    /**
     * Returns the level the user held before expiring, but only while the expiration is still
     * inside the 7-day grace period; otherwise it returns null. Accounts excluded from renewal
     * always get null. The dev override must parse as an int: 0 forces PLUS, 1 forces PREMIUM, and
     * any other value falls through to the real check.
     */
    public static ServiceLevel getExpiredSubscriptionLevel(@NonNull final Account account) {
        if (account.info().isExcludedFromRenewal()) {
            return null;
        }

        // dev override
        final String serviceLevelOverrideString = AppSettings.TestPrefs.serviceLevelOverride.get();
        final int serviceLevelCheck = Integer.parseInt(serviceLevelOverrideString);
        switch (serviceLevelCheck) {
            case 0:
                return ServiceLevel.PLUS;
            case 1:
                return ServiceLevel.PREMIUM;
        }

        if (account.info().getExpirationTime() != -1 && !isExpiredTimePeriodOver(account)) {
            final ServiceLevel previousServiceLevel = account.info().getPreviousServiceLevel();
            LOGGER.debug("subscription has expired. Previous service level = " + previousServiceLevel.name(), null);
            return previousServiceLevel;
        }
        return null;
    }

    /**
     * Returns true both when no expiration is recorded (-1) and when the expiration is still in
     * the future, so only a past expiration younger than 7 days yields false. For example, an
     * expiration 3 days ago gives 3 days < 7, so the result is false and the user is still in the
     * grace period.
     */
    public static boolean isExpiredTimePeriodOver(Account account) {
        final long expirationDate = account.info().getExpirationTime();
        if (expirationDate == -1) {
            return true;
        }

        final long expiredGracePeriod = DateUtil.daysToMillis(EXPIRED_DAYS_LIMIT); // within 7 days from expiration date
        final long currentDate = System.currentTimeMillis();

        if (currentDate < expirationDate) {
            return true;
        }
        return (currentDate - expirationDate >= expiredGracePeriod);
    }

    public static boolean shouldShowChurnReductionForThisSession() {
        return !sDontShowChurnReduction;
    }

    /**
     * Checks the current account from AppGlobals, not a caller's account. It requires a valid
     * account at exactly the given service level, with renewal not suppressed. It also requires
     * the account to be in the renewal period, or a days-left override to be set. Example: 5 days
     * left gives true, 9 gives false, and an ended subscription (-1) gives false.
     */
    public static boolean subscriptionAboutToExpire(ServiceLevel serviceLevel) {
        final Account account = AppGlobals.accountManager().getCurrentAccount();

        if (!account.isValid()) {
            return false;
        }

        if (account.info().getServiceLevel() != serviceLevel) {
            return false;
        }

        if (account.info().isRenewalSuppressed()) {
            return false;
        }

        final int daysLeft = daysLeftOfSubscription(account);

        final String daysLeftOverride = AppSettings.TestPrefs.daysLeftOverride.get();
        final boolean inRenewPeriod = account.info().isInRenewalPeriod() || !TextUtils.isEmpty(daysLeftOverride);
        return inRenewPeriod && daysLeft <= EXPIRING_DAYS_LIMIT && daysLeft >= 0;
    }


    @Override
    public Notification buildNotification(Context context, Account account, Card.NotificationCard notification) {

        // Within each level, even ordinals are the expired variant and odd ones the expiring
        // variant: 6/7 PRO, 8/9 PREMIUM, 10/11 PLUS. Any other ordinal gets no notification.
        switch (notification.ordinal()) {
            case 6:
                return NotificationHelper.buildExpiredNotification(account, context, ServiceLevel.PRO);
            case 7:
                return NotificationHelper.buildExpiringNotification(account, context, ServiceLevel.PRO);
            case 8:
                return NotificationHelper.buildExpiredNotification(account, context, ServiceLevel.PREMIUM);
            case 9:
                return NotificationHelper.buildExpiringNotification(account, context, ServiceLevel.PREMIUM);
            case 10:
                return NotificationHelper.buildExpiredNotification(account, context, ServiceLevel.PLUS);
            case 11:
                return NotificationHelper.buildExpiringNotification(account, context, ServiceLevel.PLUS);
        }
        return null;
    }

    @Override
    public void contentTapped(Context context, Account account, Card.NotificationCard notification) {
        String offerCode = null;
        // Other ordinals leave offerCode null, and the event is still tracked with a null label.
        switch (notification.ordinal()) {
            case 6:
                offerCode = "ctxt_professionalChurn_notification_expired";
                break;
            case 7:
                offerCode = "ctxt_professionalChurn_notification_expiring";
                break;
            case 8:
                offerCode = "ctxt_premiumChurn_notification_expired";
                break;
            case 9:
                offerCode = "ctxt_premiumChurn_notification_expiring";
                break;
            case 10:
                offerCode = "ctxt_plusChurn_notification_expired";
                break;
            case 11:
                offerCode = "ctxt_plusChurn_notification_expiring";
                break;
        }

        EventTracker2.trackEvent(EventTracker2.getDefaultCategory(), "accepted_upsell", offerCode, 0);
    }

    @Override
    public boolean showDialog(Context context, Account account, Card.CardType.CardTypeCallback callback) {
        if (account == null) {
            LOGGER.debug("showDialog(): accountInfo is null", null);
            return false;
        }

        if (mIntent != null) {
            context.startActivity(mIntent);

            String offerCode = null;
            // An offer code is derived only when the intent names a component and carries
            // EXTRA_SERVICE_LEVEL. The renewal activity's class name then decides which
            // getOfferCode is used.
            if (mIntent.getComponent() != null && (mIntent.hasExtra("EXTRA_SERVICE_LEVEL") || mIntent.hasExtra("EXTRA_SERVICE_LEVEL"))) {
                final String className = mIntent.getComponent().getClassName();
                if (className != null && className.endsWith(RenewExpiredActivity.class.getName())) {
                    offerCode = RenewExpiredActivity.getOfferCode(ServiceLevel.findByValue(mIntent.getIntExtra("EXTRA_SERVICE_LEVEL", ServiceLevel.PREMIUM.getValue())));
                } else if (className != null && className.endsWith(RenewExpiringActivity.class.getName())) {
                    offerCode = RenewExpiringActivity.getOfferCode(ServiceLevel.findByValue(mIntent.getIntExtra("EXTRA_SERVICE_LEVEL", ServiceLevel.PREMIUM.getValue())));
                }
            }
            if (offerCode != null) {
                EventTracker2.trackEvent(com.evernote.client.tracker.EventTracker.getTrackingCategory(account.info()), "saw_upsell", offerCode, 0);
            }

            // Cleared so each intent stored by wantToShow is launched only once.
            mIntent = null;
            return true;
        }

        return false;
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent cardEvent, Context context) {
        if (account == null) {
            return;
        }

        if (cardEvent instanceof Card.NotificationCard) {
            final Card.NotificationCard notificationCard = (Card.NotificationCard) cardEvent;
            switch (notificationCard.ordinal()) {
                // An expired-card notification is reset to NOT_SHOWN once the subscription is
                // active again.
                case 6:
                case 8:
                case 10:
                    if (account.info().hasActiveSubscription()) {
                        messageManager.updateCardState(cardEvent, Card.CardState.NOT_SHOWN, false);
                    }
                    break;
                case 7:
                case 9:
                case 11:
                    // An expiring-card notification is reset when the subscription is no longer
                    // active or is no longer within the about-to-expire window.
                    if (!account.info().hasActiveSubscription() || !subscriptionAboutToExpire(account.info().getServiceLevel())) {
                        messageManager.updateCardState(cardEvent, Card.CardState.NOT_SHOWN, false);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean wantToShow(Context context, Account account, DialogTrigger trigger) {
        if (account == null) {
            LOGGER.debug("launchChurnReductionCarouselIfNeeded(): accountInfo is null", null);
            return false;
        }

        if (!DialogTrigger.ACTIVITY_RESULT.equals(trigger)) {
            return false;
        }

        if (DisplayUtils.isUpsellBlocked(context)) {
            return false;
        }

        if (!shouldShowChurnReductionForThisSession()) {
            return false;
        }

        if (!account.info().hasActiveSubscription()) {
            final ServiceLevel subscriptionLevel = getExpiredSubscriptionLevel(account);
            if (subscriptionLevel == null) {
                LOGGER.debug("launchChurnReductionCarouselIfNeeded(): is a free user, returning false", null);
                return false;
            }
            if (RenewExpiredActivity.alreadyShown()) {
                LOGGER.debug("launchChurnReductionCarouselIfNeeded(): RenewExpiredActivity already shown", null);
                return false;
            }
            final Intent intent = RenewExpiredActivity.getLaunchIntent(subscriptionLevel, account);
            // A null launch intent falls through to the final false, and nothing is stored.
            if (intent != null) {
                mIntent = intent;
                MessageManager.getInstance().updateCardState(Card.CardType.CHURN_REDUCTION, Card.CardState.NOT_SHOWN, false);
                LOGGER.debug("launchChurnReductionCarouselIfNeeded(): attempting to launch RenewExpiredActivity", null);
                return true;
            }
        } else if (subscriptionAboutToExpire(account.info().getServiceLevel())) {
            if (RenewExpiringActivity.alreadyShown()) {
                LOGGER.debug("launchChurnReductionCarouselIfNeeded(): RenewExpiringActivity already shown", null);
                return false;
            }
            final Intent intent = RenewExpiringActivity.getLaunchIntent(account.info().getServiceLevel(), account);
            if (intent != null) {
                LOGGER.debug("launchChurnReductionCarouselIfNeeded(): attempting to launch RenewExpiringActivity", null);
                mIntent = intent;
                MessageManager.getInstance().updateCardState(Card.CardType.CHURN_REDUCTION, Card.CardState.NOT_SHOWN, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.NotificationCard notification) {

        if (DisplayUtils.isUpsellBlocked(context)) {
            return false;
        }

        if (account == null || !account.isValid()) {
            return false;
        }

        // Expired ordinals need the expired level to equal that exact level, and expiring ordinals
        // check the current account at that level; any other ordinal is refused.
        switch (notification.ordinal()) {
            case 6:
                return ServiceLevel.PRO == getExpiredSubscriptionLevel(account);
            case 7:
                return subscriptionAboutToExpire(ServiceLevel.PRO);
            case 8:
                return ServiceLevel.PREMIUM == getExpiredSubscriptionLevel(account);
            case 9:
                return subscriptionAboutToExpire(ServiceLevel.PREMIUM);
            case 10:
                return ServiceLevel.PLUS == getExpiredSubscriptionLevel(account);
            case 11:
                return subscriptionAboutToExpire(ServiceLevel.PLUS);
            default:
                return false;
        }
    }
}
