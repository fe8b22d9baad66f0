/*
 * Sends a one-time upsell notification for offline notebooks when connectivity changes, to phone
 * users who do not have that feature. setWantToShowNotifications stores the setting and registers
 * or unregisters one shared receiver instance for CONNECTIVITY_ACTION on the application context.
 * The receiver's onReceive asks the enum's producer whether to show the notification, and building
 * the notification turns the setting off and unregisters the receiver, so it fires only once until
 * the setting is turned on again.
 */
package com.evernote.messages;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import billing2.ServiceLevel;
import com.evernote.notifications.ENNotificationsBuilder;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class OfflineNotebooksUpsellNotificationProducer extends BroadcastReceiver implements CardNotifier {

    protected static final Logger2 LOGGER = Logger2.forClass(OfflineNotebooksUpsellNotificationProducer.class);
    /**
     * The single receiver instance that is registered and unregistered, created lazily by
     * getReceiverInstance.
     */
    private static OfflineNotebooksUpsellNotificationProducer sReceiverInstance;
    /**
     * Tracks registration so the receiver is never registered twice, and unregisterReceiver is
     * only called on an instance that is registered; calling it on one that is not registered
     * makes Android throw.
     */
    private static boolean sRegistered = false;

    private static synchronized OfflineNotebooksUpsellNotificationProducer getReceiverInstance() {
        if (sReceiverInstance == null) {
            sReceiverInstance = new OfflineNotebooksUpsellNotificationProducer();
        }
        return sReceiverInstance;
    }

    public static void setWantToShowNotifications(boolean wantToShow) {
        // The setting is stored first, so wantToShow reflects it even when the registration state
        // does not change.
        AppSettings.offlineNotifications.set(wantToShow);

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        if (wantToShow) {
            if (!sRegistered) {
                Evernote.getAppContext().registerReceiver(OfflineNotebooksUpsellNotificationProducer.getReceiverInstance(), receiverFilter);
            }
            sRegistered = true;
        } else {
            if (sRegistered) {
                Evernote.getAppContext().unregisterReceiver(OfflineNotebooksUpsellNotificationProducer.getReceiverInstance());
            }
            sRegistered = false;
        }
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.NotificationCard id) {
        // All three must hold: not a tablet, notifications still enabled, and the account lacks
        // the offline notebook feature.
        return !DisplayUtils.isTablet(context)
                && AppSettings.offlineNotifications.isEnabled()
                && !AppGlobals.features().isEnabled(Features.Feature.OFFLINE_NOTEBOOK, account);
    }

    @Override
    public Notification buildNotification(Context context, Account account, Card.NotificationCard id) {

        final Intent intent = TierCarouselActivity.createTierIntent(account, context, true, ServiceLevel.PLUS, "ctxt_offline_notification_reminder");
        TierCarouselActivity.addHighlightedFeatureToIntent(intent, "OFFLINE");

        // Turning notifications off here clears the setting and unregisters the receiver, so later
        // connectivity changes send nothing.
        OfflineNotebooksUpsellNotificationProducer.setWantToShowNotifications(false);

        // Build the notification
        String title = Evernote.isChinaBuild() ? "记事工坊" : "Notesmith";
        String body = context.getResources().getString(R.string.offline_notebook_notification_body);

        EventTracker2.trackEvent(EventTracker2.getDefaultCategory(), "saw_upsell", "ctxt_offline_notification_reminder", 0);

        ENNotificationsBuilder builder = new ENNotificationsBuilder(context);
        builder.setActivityContent(intent);

        return builder.setContentTitle(title)
                .setContentText(body)
                .build();
    }

    @Override
    public void contentTapped(Context context, Account account, Card.NotificationCard id) {
        EventTracker2.trackEvent(
                EventTracker2.getDefaultCategory(),
                "accepted_upsell",
                "ctxt_offline_notification_reminder",
                0);
    }

    @Override
    public void updateStatus(MessageManager manager, Account account, Card.CardEvent event, Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ErrorLogger.log("onReceive() action=", action, LOGGER, null);

        if (action != null) {
            // Only connectivity broadcasts are handled; any other action is logged and ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    Account account = AppGlobals.accountManager().getDefaultAccount();
                    CardNotifier producer = Card.NotificationCard.OFFLINE_NOTEBOOK_UPSELL_REMINDER.getNotificationProducer();
                    // The decision goes through the producer registered on the enum value, checked
                    // against the default account.
                    if (producer.wantToShow(context, account, Card.NotificationCard.OFFLINE_NOTEBOOK_UPSELL_REMINDER)) {
                        MessageManager.getInstance().showNotification(account, Card.NotificationCard.OFFLINE_NOTEBOOK_UPSELL_REMINDER);
                    }
                } catch (Exception e) {
                    LOGGER.debug("Failed to show notification:" + Card.NotificationCard.OFFLINE_NOTEBOOK_UPSELL_REMINDER + "-" + e.toString(), null);
                }
            }
        }
    }
}
