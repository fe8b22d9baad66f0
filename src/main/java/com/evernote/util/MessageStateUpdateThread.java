package com.evernote.util;

import android.content.BroadcastReceiver;

import com.evernote.client.Account;
import com.evernote.messages.Card;
import com.evernote.messages.MessageManager;
import com.evernote.shared.base.core.logging.Logger2;

/**
 * Brings the account's message-failure notification up to date after its messages changed (a
 * message sync finished, a send failed): the notification's producer shows the failed sends or
 * takes a stale notice down. Runs off the receiver's thread; the receiver's broadcast stays
 * pending until the update is done.
 */
class MessageStateUpdateThread extends Thread {

    protected static final Logger2 LOGGER = Logger2.forClass(MessageStateUpdateThread.class);

    private final Account account;
    private final BroadcastReceiver.PendingResult pendingResult;

    MessageStateUpdateThread(BroadcastReceiver receiver, Account account) {
        super("MessageStateUpdateThread");
        this.account = account;
        this.pendingResult = receiver.goAsync();
    }

    @Override
    public void run() {
        try {
            // One update at a time, as the receiver may start several in a row.
            synchronized (MultiUseReceiver.LOCK) {
                MessageManager.getInstance().showNotification(account, Card.NotificationCard.MESSAGE_SEND_FAIL);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to update the message state", e);
        } finally {
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }
}
