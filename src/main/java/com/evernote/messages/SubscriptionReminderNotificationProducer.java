/*
 * Builds and gates the cart-abandonment reminder notification that follows the subscription
 * reminder dialog. buildNotification and contentTapped both read the stored
 * "latest_selected_promotion_id" and split on whether it is a Plus promotion, treating every other
 * id as Premium. The notification opens the tier carousel at that level and its text includes the
 * formatted tier price. wantToShow allows it only for a logged-in, unpaid account whose dialog was
 * shown exactly once and more than DateUtil.toMillis(1) ago.
 */
package com.evernote.messages;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.Tracker;
import billing2.ServiceLevel;
import com.evernote.notifications.ENNotificationsBuilder;
import com.evernote.promotions.PromotionsHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.TierCarouselActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import com.obnevio.verse.R;

public class SubscriptionReminderNotificationProducer implements CardNotifier {
    protected static final Logger2 LOGGER = Logger2.create(SubscriptionReminderNotificationProducer.class);

    @Override
    public Notification buildNotification(Context context, Account account, Card.NotificationCard card) {
        String promotionId = PreferenceUtil.getString("latest_selected_promotion_id", "");
        Resources r = context.getResources();
        Intent carousel;
        String reminder;
        String title = r.getString(R.string.subscription_reminder_notification_title);
        // An empty or unknown id falls to the Premium branch, unlike the dialog, which finishes
        // for such ids.
        if (PromotionsHelper.isPlusPromotion(promotionId)) {
            carousel = TierCarouselActivity.createTierIntent(account, context, true, ServiceLevel.PLUS, "ctxt_cartabandon_notification_plus");
            reminder = r.getString(R.string.subscription_reminder_notification_msg_plus,
                    PreferenceUtil.PriceFormatter.formatPrice(ServiceLevel.PLUS));
            // The impression is tracked when the notification is built, not when it is displayed.
            Tracker.EventTracker2.trackEvent("upgrade_basic", "saw_upsell", "ctxt_cartabandon_notification_plus", 0L);
        } else {
            carousel = TierCarouselActivity.createTierIntent(account, context, true, ServiceLevel.PREMIUM, "ctxt_cartabandon_notification_premium");
            reminder = r.getString(R.string.subscription_reminder_notification_msg_premium,
                    PreferenceUtil.PriceFormatter.formatPrice(ServiceLevel.PREMIUM));
            Tracker.EventTracker2.trackEvent("upgrade_basic", "saw_upsell", "ctxt_cartabandon_notification_premium", 0L);
        }

        ENNotificationsBuilder builder = new ENNotificationsBuilder(context);
        builder.setActivityContent(carousel);

        return builder.setContentTitle(title)
                .setContentText(reminder)
                .build();
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent event, Context context) {
    }

    @Override
    public void contentTapped(Context context, Account account, Card.NotificationCard card) {
        // This only records the acceptance and opens nothing itself.
        String promotionId = PreferenceUtil.getString("latest_selected_promotion_id", "");
        if (PromotionsHelper.isPlusPromotion(promotionId)) {
            Tracker.EventTracker2.trackEvent("upgrade_basic", "accepted_upsell", "ctxt_cartabandon_notification_plus", 0L);
        }
        else {
            Tracker.EventTracker2.trackEvent("upgrade_basic", "accepted_upsell", "ctxt_cartabandon_notification_premium", 0L);
        }
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.NotificationCard card) {
        // A null or logged-out account never qualifies, which also keeps account.getInfo() below
        // from being called on a null account.
        if (account == null || !account.isLoggedIn()) {
            return false;
        }

        // Debug builds log the same two inputs the check below uses. For example, with a shown
        // count of 1 and a last showing older than DateUtil.toMillis(1), an unpaid account
        // qualifies; a count of 0 or 2 never does.
        if (AppGlobals.features().isDebug()) {
            LOGGER.info("SUBSCRIPTION_REMINDER_DIALOG shown count:" + MessageManager.getInstance().getShownCount(Card.CardType.SUBSCRIPTION_REMINDER_DIALOG), null);
            LOGGER.info("Time in millisec since SUBSCRIPTION_REMINDER_DIALOG was shown:" + (System.currentTimeMillis() - MessageManager.getInstance().getLastShownTime(Card.CardType.SUBSCRIPTION_REMINDER_DIALOG)), null);
        }
        // Do not show if they upgrade
        return !account.getInfo().isPaid() &&
                MessageManager.getInstance().getShownCount(Card.CardType.SUBSCRIPTION_REMINDER_DIALOG) == 1 &&
                System.currentTimeMillis() - MessageManager.getInstance().getLastShownTime(Card.CardType.SUBSCRIPTION_REMINDER_DIALOG) > DateUtil.toMillis(1);
    }
}
