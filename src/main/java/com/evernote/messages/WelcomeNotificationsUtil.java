/*
 * Decides when to show welcome notifications to new accounts, limited to the first 35 days after
 * sign-up, and builds them. NotificationType constants register themselves by notification id in
 * sNotificationMap when the enum loads, which the static block forces; buildNotification and
 * contentTapped both look cards up there. wantToShow lets only id 23, the camera notification,
 * through, and only on the seventh day after registration for a user who is not an existing user,
 * has not opened the app today and has a camera. getNextNotificationTime gives the earliest next
 * slot across accounts still inside the welcome window.
 */
package com.evernote.messages;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.android.multishotcamera.magic.MagicIntent;
import com.evernote.client.Account;
import com.evernote.client.Tracker;
import com.evernote.notifications.ENNotificationsBuilder;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.AccountSyncHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import com.evernote.util.LogUtil;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Time and mechanism of showing welcome notifications.
 * Notification contents are hard-coded in {@link WelcomeNotificationsUtil.NotificationType}
 */
public class WelcomeNotificationsUtil implements CardNotifier {

    protected static final Logger2 LOGGER = Logger2.forClass(WelcomeNotificationsUtil.class);

    /**
     * Number of days after account creation during which welcome notifications are still
     * considered.
     */
    private final static int MAX_NOTIFICATION_DAY = 35;

    private static final int CAMERA_NOTIFY_DAY = 7;

    //key - the notification Id
    protected static Map<Integer, NotificationType> sNotificationMap = new HashMap<>();

    // loads the enum so that its constants register themselves in sNotificationMap
    static {
        NotificationType.values();
    }

    /**
     * Returns -1 when nobody is logged in or no account is in the welcome window. Otherwise it
     * uses DateUtil.getNotificationTime(0), or getNotificationTime(1) once that has passed; the
     * candidate does not depend on the account, so every active account yields the same value.
     */
    public static long getNextNotificationTime() {
        final long current = System.currentTimeMillis();
        if (!AppGlobals.accountManager().isLoggedIn()) {
            LogUtil.debug(LOGGER, "getNextNotificationTime(): User not logged in, ");
            return -1;
        }
        long nextNotifyTime = -1;
        Iterator iterator = AppGlobals.accountManager().getAccounts().iterator();
        while (iterator.hasNext()) {
            Account account = (Account) iterator.next();
            if (isWelcomeNotificationsActive(account)) {
                long time = DateUtil.getNotificationTime(0);
                if (current > time) {
                    time = DateUtil.getNotificationTime(1);
                }
                if (nextNotifyTime == -1 || time < nextNotifyTime) {
                    nextNotifyTime = time;
                }
            } else {
                LogUtil.debug(LOGGER, "getNextNotificationTime(): Max notification day has passed, stop checking for notifications");
            }
        }
        return nextNotifyTime;
    }

    /**
     * Active up to and including exactly 35 days after the account creation date.
     */
    public static boolean isWelcomeNotificationsActive(Account user) {
        final long current = System.currentTimeMillis();
        final long signUpTime = user.getInfo().getAccountCreatedDate();
        if (current > TimeUnit.DAYS.toMillis(MAX_NOTIFICATION_DAY) + signUpTime) {
            LogUtil.debug(LOGGER, "isWelcomeNotificationsActive(): Max notification day has passed, stop checking for notifications");
            return false;
        }
        return true;
    }

    /**
     * Day N covers the span after created + (N-1) days up to and including created + N days.
     * Example: for N = 7 and an account created at time 0, it matches from just past 6 days
     * through exactly 7 days.
     */
    private static boolean onDaySinceRegistration(@NonNull Account account, int dayNumber) {
        boolean onSpecificDay;
        long regTiming = account.getInfo().getAccountCreatedDate();
        long currentTime = System.currentTimeMillis();
        onSpecificDay = (currentTime <= TimeUnit.DAYS.toMillis(dayNumber) + regTiming)
                && (currentTime > TimeUnit.DAYS.toMillis(dayNumber - 1) + regTiming);

        if (!onSpecificDay) {
            LogUtil.debug(LOGGER, "User is NOT on day " + dayNumber + " from registration date " + new Date(regTiming));
        }

        return onSpecificDay;
    }

    @Override
    public void updateStatus(MessageManager manager, Account account, Card.CardEvent cardEvent, Context context) {
        //do nothing
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.NotificationCard card) {
        // A null or invalid account never gets a notification.
        if (account != null && account.isValid()) {
            if (AccountSyncHelper.getInstance().hasOpenedAppToday()) {
                LogUtil.debug(LOGGER, "User has opened the app today, skip notifications");
                return false;
            }

            // No notifications for non-new users.
            if (AppSettings.ExistingUserPrefs.isExistingUser()) {
                LogUtil.debug(LOGGER, "User is an existing user, skip notifications");
                return false;
            }

            LogUtil.debug(LOGGER, "Checking if it's the day to show notification " + card);
            // Only notification id 23 is handled; every other id is refused.
            switch (card.getNotificationId()) {
                case 23: {
                    if (!AppGlobals.features().hasCamera(Evernote.getAppContext())) {
                        return false;
                    }
                    if (!onDaySinceRegistration(account, CAMERA_NOTIFY_DAY)) {
                        return false;
                    }
                    break;
                }
                default: {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public Notification buildNotification(Context context, Account account, Card.NotificationCard card) {
        // Unknown ids give null instead of a notification.
        NotificationType notificationType = sNotificationMap.get(card.getNotificationId());
        if (notificationType == null) {
            LOGGER.debug("buildNotification return null, notification not found:" + card.name(), null);
            return null;
        }

        // The tap target is the multi-shot camera intent with a forced new note, asking for
        // location permission only if location is enabled in settings.
        Intent intent = new MagicIntent.Builder()
                .setAskForLocationPermission(AppSettings.GPS_ANDOR_NETWORK_LOCATION_ENABLED.getValue())
                .setForceStartNewNoteIntent(true)
                .build().createIntent(context);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The account is carried in the intent so the camera opens for the account the
        // notification was built for.
        AppGlobals.accountManager().putAccountInIntent(intent, account);
        Tracker.EventTracker2.trackEvent("notification", notificationType.getGATrackerAction(), "shown", null);

        Notification notification = new ENNotificationsBuilder(context)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(notificationType.getNotificationTitle(context))
                .setContentText(notificationType.getNotificationMsg(context))
                .build();
        // The pending intent can fire only once and replaces any earlier one with request code 0.
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        return notification;
    }

    @Override
    public void contentTapped(Context context, Account account, Card.NotificationCard card) {
        NotificationType notificationType = sNotificationMap.get(card.getNotificationId());
        if (notificationType != null) {
            // A tap schedules the follow-up card linked to the type, if there is one, then logs an
            // opened event.
            Card.CardId cardIdToOpen = notificationType.getCard();

            if (cardIdToOpen != null) {
                MessageManager.getInstance().scheduleCard(cardIdToOpen, account);

            }
            Tracker.EventTracker2.trackEvent("notification", notificationType.getGATrackerAction(), "opened", null);
        }
    }


    /**
     * Each constant ties a notification id to its title and message strings, an analytics action
     * suffix and the card to open on tap.
     */
    public enum NotificationType {
        CAMERA(23, R.string.welcome_camera_notification_title,
                R.string.welcome_camera_notification_msg,
                "camera", Card.CardId.WELCOME_CAMERA),;

        private String gaTrackerAction;
        /**
         * -1 marks an unset resource; the getters return null for it, and also for a null context.
         */
        private int msgResId = -1, titleResId = -1;
        // card to show when the notification is tapped
        private Card.CardId card;

        NotificationType(int notificationId, int titleResId, int msgResId,
                         String gaAction, Card.CardId card) {
            this.titleResId = titleResId;
            this.msgResId = msgResId;
            this.gaTrackerAction = gaAction;
            sNotificationMap.put(notificationId, this);
            this.card = card;
            sNotificationMap.put(notificationId, this);
        }

        public Card.CardId getCard() {
            return card;
        }

        String getGATrackerAction() {
            // Adds a prefix, so CAMERA is tracked as welcome_camera.
            return "welcome_" + gaTrackerAction;
        }

        String getNotificationMsg(Context context) {
            if (context != null && msgResId >= 0) {
                return context.getString(msgResId);
            }

            return null;
        }

        String getNotificationTitle(Context context) {
            if (context != null && titleResId >= 0) {
                return context.getString(titleResId);
            }

            return null;
        }
    }

}
