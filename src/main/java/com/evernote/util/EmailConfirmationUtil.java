/*
 * Decides when an account should be nudged to confirm or verify its email, and builds the
 * notification that does it, as a CardNotifier. wantToShow checks a feature flag and notification
 * suppression, then calls shouldSendEmail. That method may refresh the AccountInfo email fields
 * from a cached or freshly fetched User through updateAccountInfoWithEmailConfirm before it
 * compares timestamps. buildNotification then picks confirm or verify wording from the verified
 * flag written there, and every action reopens EmailConfirmActivity with the account and a URI
 * naming the action.
 */
package com.evernote.util;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.AccountManager;
import com.evernote.client.EvernoteService;
import com.evernote.client.UserClient;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.Card;
import com.evernote.messages.CardNotifier;
import com.evernote.messages.EmailConfirmActivity;
import com.evernote.messages.MessageManager;
import com.evernote.notifications.ENNotificationsBuilder;
import billing.User;
import billing.UserAttributes;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;

public class EmailConfirmationUtil implements CardNotifier {


    /**
     * Each notification action gets its own data URI; all three PendingIntents use request code 0,
     * and differing data keeps Android from treating them as one intent and overwriting one with
     * another.
     */
    public static final Uri URI_CONFIRM = Uri.parse("confirm");
    public static final Uri URI_VERIFY = Uri.parse("verify");
    public static final Uri URI_UPDATE = Uri.parse("update");

    protected static final Logger2 LOGGER = Logger2.forClass(EmailConfirmationUtil.class);
    /**
     * Durations in milliseconds, from here down to DAY: 4, 183, 14, 2, 2, 7 and 1 day.
     */
    public static final long ACCEPTABLE_TIME_SINCE_SERVER_CHECK = 345600000L;
    public static final long DAYS_SINCE_CONFIRMATION = 15811200000L;
    public static final long DAYS_BETWEEN_NOTIFICATIONS = 1209600000L;
    public static final long DELAY_FROM_REGISTRATION = 172800000L;
    public static final long DELAY_FROM_LOGIN = 172800000L;
    public static final long DELAY_IF_ERROR = 604800000L;
    public static final long DAY = 86400000L;


    public static boolean launchEmailVerificationIfNecessary(@NonNull final Activity activity, final Account acct) {
        return launchEmailVerificationIfNecessary(activity, acct, 1);
    }

    /**
     * Returns true only when it started EmailConfirmActivity, which happens for a non-null account
     * whose email is not yet verified; the shorter overload passes trace id 1.
     */
    public static boolean launchEmailVerificationIfNecessary(@NonNull final Activity activity, final Account acct, final int intentTraceId) {
        if (acct != null && !acct.getAccountInfo().isEmailVerified()) {
            final Intent intent = EmailConfirmActivity.createIntent(intentTraceId);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * Passes skipDelay true, so the 2-day spacing checks on past notifications and prompts are
     * skipped.
     */
    public static boolean shouldSendEmail(@NonNull Account account, boolean checkServer) {
        return shouldSendEmail(account, checkServer, true);
    }


    private static void delayBecauseOfError(AccountInfo accountInfo) {
    }

    /**
     * Returns true when the last email confirmation is more than 183 days old and, unless
     * skipDelay is set, the last notification and the last prompt are each more than 2 days old;
     * an inactive account always gets false.
     */
    public static boolean shouldSendEmail(@NonNull Account account, boolean checkServer, boolean skipDelay) {
        if (!account.isActive()) {
            return false;
        }

        AccountInfo accountInfo = account.getAccountInfo();

        // A negative confirm date means none is known yet, so the user data is consulted even when
        // checkServer is false; the cached User is tried first, and refreshUser runs only when
        // that yields no attributes.
        if (checkServer || accountInfo.getLastEmailConfirmDate() < 0) {
            try {
                if (!updateAccountInfoWithEmailConfirm(accountInfo, UserClient.getCachedUser(account.getUserId()))) {
                    updateAccountInfoWithEmailConfirm(accountInfo, EvernoteService.getUserClient(Evernote.getAppContext(), accountInfo)
                            .refreshUser());
                }
            } catch (Exception e) {
                // A failed lookup is logged, and the method goes on with whatever confirm date
                // AccountInfo already holds.
                LOGGER.error("failed to retrieve last email confirm date", e);
                delayBecauseOfError(accountInfo);
            }
        }

        // Example: a confirm date 200 days back exceeds 183 days and passes; if the date is still
        // negative after the lookup, the result is false.
        if (accountInfo.getLastEmailConfirmDate() >= 0
                && System.currentTimeMillis() - accountInfo.getLastEmailConfirmDate() > DAYS_SINCE_CONFIRMATION) {

            if (skipDelay) {
                return true;
            }

            long lastNotificationSent = accountInfo.getLastNotificationSent();
            long lastPromptTime = accountInfo.getLastPromptTime();
            // Each timestamp must be more than 2 days in the past; a stored value of 0 passes.
            if ((System.currentTimeMillis() - DELAY_FROM_REGISTRATION) > lastNotificationSent
                    && (System.currentTimeMillis() - DELAY_FROM_LOGIN) > lastPromptTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever the User has attributes, whether or not a confirm date is set, so the
     * caller's fallback fetch runs only for a null User or null attributes; with no confirm date
     * the account is marked unverified and the stored date is left as it was.
     */
    public static boolean updateAccountInfoWithEmailConfirm(AccountInfo accountInfo, User user) {
        if (user != null) {
            UserAttributes userAttrs = user.getAttributes();
            if (userAttrs != null) {
                if (userAttrs.isSetEmailAddressLastConfirmed()) {
                    accountInfo.setEmailVerified(true);
                    accountInfo.setLastEmailConfirm(userAttrs.getEmailAddressLastConfirmed());
                } else {
                    accountInfo.setEmailVerified(false);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public Notification buildNotification(Context context, Account account, Card.NotificationCard card) {
        Intent contentIntent = new Intent(context, EmailConfirmActivity.class);
        AccountManager.putAccountExtra(contentIntent, account);
        String userName = account.getAccountInfo().getUserName();
        ENNotificationsBuilder builder = new ENNotificationsBuilder(context);
        builder.setActivityContent(contentIntent);
        String title;
        if (account.getAccountInfo().isEmailVerified()) {
            title = context.getString(R.string.email_conf_notification_title);
            EventTracker2.trackEvent("email_check", "confirmation_notification",
                    "show_email_notification", 0L);

            Intent confirmEmailActionIntent = new Intent(context, EmailConfirmActivity.class);
            AccountManager.putAccountExtra(confirmEmailActionIntent, account);
            confirmEmailActionIntent.setData(URI_CONFIRM);

            builder.addAction(new NotificationCompat.Action(
                    R.drawable.check_icon,
                    context.getString(R.string.email_conf_notification_confirm),
                    PendingIntent.getActivity(context, 0, confirmEmailActionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
            );
        } else {
            EventTracker2.trackEvent("email_check", "verification_notification",
                    "show_email_notification", 0L);

            title = context.getString(R.string.email_verify_notification_title);
            Intent confirmEmailActionIntent = new Intent(context, EmailConfirmActivity.class);
            AccountManager.putAccountExtra(confirmEmailActionIntent, account);
            confirmEmailActionIntent.setData(URI_VERIFY);

            builder.addAction(new NotificationCompat.Action(
                    R.drawable.ic_email,
                    context.getString(R.string.email_conf_notification_verify),
                    PendingIntent.getActivity(context, 0, confirmEmailActionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
            );
        }

        Intent updateEmailActionIntent = new Intent(context, EmailConfirmActivity.class);
        AccountManager.putAccountExtra(updateEmailActionIntent, account);
        updateEmailActionIntent.setData(URI_UPDATE);

        builder.addAction(new NotificationCompat.Action(
                R.drawable.ic_resend_email,
                context.getString(R.string.email_conf_notification_update),
                PendingIntent.getActivity(context, 0, updateEmailActionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
        );
        return builder.setContentTitle(title).setContentText(userName).build();
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent event, Context ctx) {
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.NotificationCard card) {
        if (!Features.isEnabled(Features.Feature.EMAIL_CONFIRMATION, account)) {
            return false;
        }

        if (DisplayUtils.shouldSuppressNotifications(context)) {
            return false;
        }
        return shouldSendEmail(account, false);
    }

    @Override
    public void contentTapped(Context context, Account account, Card.NotificationCard card) {
    }
}
