package com.evernote.messages;

import android.app.Notification;
import android.content.Context;

import com.evernote.client.Account;

/** Makes the system notification of a notification card and answers its taps. */
public interface CardNotifier {

    Notification buildNotification(Context context, Account account, Card.NotificationCard card);

    void contentTapped(Context context, Account account, Card.NotificationCard card);

    void updateStatus(MessageManager manager, Account account, Card.CardEvent event, Context context);

    boolean wantToShow(Context context, Account account, Card.NotificationCard card);
}
