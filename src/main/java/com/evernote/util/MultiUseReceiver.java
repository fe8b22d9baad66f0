/*
 * Handles several app broadcasts in one receiver, choosing the work by the intent action. The
 * account comes from the intent, falling back to the default account, and is handed to
 * MessageManager or to a MessageStateUpdateThread. A null or unknown action does nothing.
 */
package com.evernote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.messages.Card;
import com.evernote.messages.MessageManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

public class MultiUseReceiver extends BroadcastReceiver {

    protected static final Logger2 LOGGER = Logger2.forClass(MultiUseReceiver.class);
    static final Object LOCK = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        LOGGER.debug("onReceive() action=" + action, null);

        AccountManager accountManager = AppGlobals.accountManager();

        Account account = accountManager.getAccountFromIntent(intent);
        if (account == null) {
            account = accountManager.getDefaultAccount();
        }

        if (action != null) {
            switch (action) {

                case "com.obnevio.action.ACTION_DISMISS_UPLOAD_NOTIFICATIONS":
                    // Removes both stored keys with apply, which writes in the background.
                    PreferenceUtil.getPreferences(context).edit()
                            .remove("upload_count").remove("notification_inbox_lines").apply();
                    break;

                case "com.obnevio.action.THREAD_STATE_UPDATED":
                    // Re-shows the chat notification only if it is already in the shown state, so
                    // a thread update alone never brings up a new one.
                    if (MessageManager.getInstance().getCardState(Card.NotificationCard.NEW_CHAT_MESSAGE)
                            == Card.CardState.SHOWN) {
                        try {
                            MessageManager.getInstance().showNotification(account, Card.NotificationCard.NEW_CHAT_MESSAGE);
                        } catch (Exception e) {
                            // Failures are logged at debug level only, so the receiver returns
                            // normally.
                            LOGGER.debug("Failed to show notification:" + Card.NotificationCard.NEW_CHAT_MESSAGE.name() + "-" + e.toString(), null);
                        }
                    }
                    break;

                case "com.obnevio.action.MESSAGE_SYNC_DONE":
                    long[] messageIds = intent.getLongArrayExtra("EXTRA_MESSAGE_IDS");
                    // A missing or empty id array skips the notification, but the state update
                    // thread below starts in every case of this action.
                    if (messageIds != null && messageIds.length > 0) {
                        try {
                            MessageManager.getInstance().showNotification(account, Card.NotificationCard.NEW_CHAT_MESSAGE);
                        } catch (Exception e) {
                            LOGGER.debug("Failed to show notification:" + Card.NotificationCard.NEW_CHAT_MESSAGE.name() + "-" + e.toString(), null);
                        }
                    }
                    new MessageStateUpdateThread(this, account).start();
                    break;

                case "com.obnevio.action.MESSAGE_SENDING_FAILED":
                    // A failed send starts the state update thread without touching notifications.
                    new MessageStateUpdateThread(this, account).start();
                    break;

            }
        }
    }
}
