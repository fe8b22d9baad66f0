package com.evernote.messaging;

import android.util.SparseArray;

import com.evernote.api.push.MessageNotification;

/**
 * The message notifications that push delivered, by their local notification id, until the sync
 * service applies them.
 */
public final class MessageNotificationStore {

    private static final MessageNotificationStore INSTANCE = new MessageNotificationStore();

    private final SparseArray<MessageNotification> notifications = new SparseArray<>();

    private MessageNotificationStore() {
    }

    public static MessageNotificationStore getInstance() {
        return INSTANCE;
    }

    /** The notification stored under the local id, or null. */
    public synchronized MessageNotification getNotification(int localNotificationId) {
        return notifications.get(localNotificationId);
    }
}
