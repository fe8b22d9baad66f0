/*
 * Builds a reminder notification for users who have not registered or logged in two days after the
 * new landing screen was first launched. wantToShow combines a stored registered-or-logged-in
 * flag, the account's login state and the stored launch time. Building the notification sets the
 * same flag, so after one notification wantToShow returns false from then on, and the shown and
 * opened events are tracked.
 */
package com.evernote.messages;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.notifications.ENNotificationsBuilder;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.HomeActivity;
import com.evernote.ui.widgetfle.WidgetFleActivity;
import com.evernote.util.DateUtil;
import com.obnevio.verse.R;

public class NeverRegisteredNotificationProducer implements CardNotifier {

    protected static final Logger2 LOGGER = Logger2.forClass(NeverRegisteredNotificationProducer.class);
    public static final long DAYS_AFTER_REGISTRATION = DateUtil.daysToMillis(2);

    @Override
    public boolean wantToShow(Context context, Account account, Card.NotificationCard id) {
        boolean newLandingRegisteredOrLoggedIn = false;
        SharedPreferences prefs = PreferenceUtil.getPreferences(context);

        // A flag already stored to true skips the account check altogether.
        newLandingRegisteredOrLoggedIn = prefs.getBoolean("USER_NEW_LANDING_REGISTERED_OR_LOGGED_IN", false);

        if (!newLandingRegisteredOrLoggedIn) {
            newLandingRegisteredOrLoggedIn = (account != null && account.isLoggedIn());
            if (newLandingRegisteredOrLoggedIn) {
                // Saves a login seen here so that later checks do not depend on the account
                // object.
                WidgetFleActivity.setNewLandingRegisteredOrLoggedIn(context, true);
            }
        }

        long new_landing_launch_time = prefs.getLong("USER_NEW_LANDING_LAUNCH_TIME", -1);
        // With no stored launch time the default is -1, so the difference is larger than two days
        // and the check passes. With a launch one day ago, one day is less than two, so it fails.
        boolean ready = System.currentTimeMillis() - new_landing_launch_time >= DAYS_AFTER_REGISTRATION;

        return !newLandingRegisteredOrLoggedIn &&
                ready;
    }

    @Override
    public Notification buildNotification(Context context, Account account, Card.NotificationCard id) {

        final Intent intent = new Intent(context, HomeActivity.class);
        final String title = context.getResources().getString(R.string.landing_notification_title);
        final String body = context.getResources().getString(R.string.landing_notification_body);

        // Setting the flag while building means this reminder is produced once at most.
        WidgetFleActivity.setNewLandingRegisteredOrLoggedIn(context, true);

        EventTracker2.trackEvent("notification", "registration_day2_join", "shown", 0);

        ENNotificationsBuilder builder = new ENNotificationsBuilder(context);
        builder.setActivityContent(intent);

        return builder.setContentTitle(title)
                .setContentText(body)
                .build();
    }

    @Override
    public void contentTapped(Context context, Account account, Card.NotificationCard id) {
        EventTracker2.trackEvent("notification", "registration_day2_join", "opened", 0);
    }


    @Override
    public void updateStatus(MessageManager manager, Account account, Card.CardEvent event, Context context) {
    }
}
