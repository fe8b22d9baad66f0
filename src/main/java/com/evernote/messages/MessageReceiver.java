/*
 * Handles taps and dismissals of app notifications, which both arrive as the NOTIFICATION_ACTION
 * broadcast with the notification id in the data URI. A content-scheme URI counts as a tap: the
 * producer is told, and any pending intent in the CONTENT_TAP extra is sent. Each handled
 * broadcast then dismisses the notification it names, or all notifications when the id is unknown,
 * and reports the tap for the account.
 */
package com.evernote.messages;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

public class MessageReceiver extends BroadcastReceiver {
    protected static final Logger2 LOGGER = Logger2.forClass(MessageReceiver.class);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LOGGER.info("intent received", null);
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("com.obnevio.action.NOTIFICATION_ACTION")) {
            Card.NotificationCard notification = null;
            // Figure out which notification was tapped or dismissed
            final Uri uri = intent.getData();
            final AccountManager accountManager = AppGlobals.accountManager();
            // Falls back to the default account when the intent carries none.
            Account account = accountManager.getAccountFromIntent(intent);
            if (account == null) {
                account = accountManager.getDefaultAccount();
            }
            int id = 0;
            if (uri != null) {
                try {
                    // For a URI whose scheme-specific part is "7", id becomes 7; a part that is
                    // not a number is logged and leaves id at 0, which later leads to dismissing
                    // all notifications.
                    id = Integer.parseInt(uri.getSchemeSpecificPart());
                    if (id > 0) {
                        LOGGER.info("Notification id=" + id + " action", null);
                        notification = Card.NotificationCard.getNotificationById(id);
                    }
                } catch (final Exception e) {
                    LOGGER.error("Couldn't parse notification id from dismiss intent data " + uri, e);
                }

                // Treat any content provider action as a tap
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    // Track as a tap
                    if (notification != null) {
                        try {
                            notification.getNotificationProducer().contentTapped(context, account, notification);
                        } catch (final Exception e) {
                            LOGGER.error("Couldn't notify producer of action", e);
                        }
                    }
                    if (intent.hasExtra("CONTENT_TAP")) {
                        // There is a content intent. Execute it
                        final PendingIntent pi = intent.getParcelableExtra("CONTENT_TAP");
                        try {
                            if (pi != null) {
                                // A cancelled pending intent is logged, and dismissal still goes
                                // ahead.
                                pi.send();
                            }
                            LOGGER.info("Sent content intent", null);
                        } catch (final PendingIntent.CanceledException e) {
                            LOGGER.info("Failed to send content intent due to CanceledException", null);
                        }
                    }
                }
            }
            // Dismiss the notification
            final MessageManager messageManager = MessageManager.getInstance();
            // The notification is looked up again by id here, because a URI that is not
            // content-scheme skipped the tap branch.
            if (id > 0) {
                LOGGER.info("Notification id=" + id + " dismissed", null);
                notification = Card.NotificationCard.getNotificationById(id);
            } else {
                LOGGER.info("Unknown notification dismissed", null);
            }
            // Dismiss the known notification, or all notifications when it is unknown
            if (notification != null) {
                messageManager.dismissNotification(notification);
            } else {
                messageManager.dismissAllNotifications();
            }
            // Called for every handled NOTIFICATION_ACTION broadcast, tap or plain dismissal
            // alike.
            Evernote.onNotificationTapped(account);
        }
    }
}
