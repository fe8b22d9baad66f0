/*
 * Every notification here starts from builder(), which sets the general channel, the app icon, the
 * app name and auto-cancel; each caller then overrides title, text, channel or icon. Single
 * notices (quick note, inactivity, note error, billing error) use fixed ids, so posting one again
 * replaces it. A reminder uses its note guid's hash code as its id, so the cancel methods need
 * only the guid to find it. Reminder taps, dismissals and the done action go to ReminderService as
 * pending intents that carry the note guids and the account.
 */
package com.evernote.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.evernote.AppSettings;
import com.evernote.client.Account;
import com.evernote.client.ReminderService;
import com.evernote.notifications.NotificationInitializer;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.text.DateFormat;
import java.util.Date;

import billing2.ServiceLevel;

/** Posts and removes the app's own notifications: reminders, the quick-note entry, account notices. */
public final class NotificationHelper {
    /**
     * Fixed ids for the single notices; calling notify again with the same id replaces what is
     * shown.
     */
    private static final int QUICK_NOTE_ID = 1001;
    private static final int INACTIVE_ID = 1002;
    private static final int BILLING_ERROR_ID = 1003;
    private static final int NOTE_ERROR_ID = 1004;

    private NotificationHelper() {
    }

    /** A notification on the general channel NotificationInitializer makes. */
    private static NotificationCompat.Builder builder(Context context) {
        return new NotificationCompat.Builder(context, "miscId")
                .setSmallIcon(R.drawable.ic_notification_normal)
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true);
    }

    private static PendingIntent activityIntent(Context context, Intent intent) {
        // Request code 0 for all activity intents: two intents equal under Intent.filterEquals
        // (extras ignored) share one PendingIntent, and FLAG_UPDATE_CURRENT gives it the newer
        // extras.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows the quick-note notification at start when the user turned it on. */
    public static void enableNewNoteNotificationIfRequired(Context context) {
        if (AppSettings.notificationWidgetPref.value()) {
            updateQuickNoteNotification(context, true);
        }
    }

    /** The settings turned the quick-note notification on or off. */
    public static void setWidgetEnabled(Context context, boolean enabled) {
        updateQuickNoteNotification(context, enabled);
    }

    /** Makes sure the app's notification channels exist. */
    public static void updateNotificationChannels() {
        new NotificationInitializer().initialize(AppGlobals.getAppContext());
    }

    /** Shows (or removes) the ongoing notification that opens a new quick note. */
    public static void updateQuickNoteNotification(Context context, boolean show) {
        if (!show) {
            manager(context).cancel(QUICK_NOTE_ID);
            return;
        }
        // setPackage keeps the implicit action from resolving to another app.
        Intent intent = new Intent("com.evernote.widget.action.CREATE_QUICK_NOTE").setPackage(context.getPackageName());
        // Ongoing and not auto-cancelled, overriding builder(), so it stays until this method is
        // called with show false.
        Notification notification = builder(context)
                .setContentIntent(activityIntent(context, intent))
                .setOngoing(true)
                .setAutoCancel(false)
                .build();
        manager(context).notify(QUICK_NOTE_ID, notification);
    }

    /** Posts the reminder of a note (id: the guid's hash code); false when the note is gone. */
    public static boolean sendReminderNotification(Account account, String guid, String linkedGuid, Date dueDate,
                                                   boolean first, boolean silent, boolean isTask) {
        Context context = AppGlobals.getAppContext();
        String title = noteTitle(account, guid, linkedGuid);
        // A null title means the query failed or found no row; nothing is posted and the caller
        // gets false.
        if (title == null) {
            return false;
        }
        NotificationCompat.Builder builder = builder(context);
        // A silent or repeated posting updates an already shown reminder without alerting again;
        // only a first, non-silent one alerts each time.
        builder.setContentTitle(title)
                .setContentText(DateFormat.getDateTimeInstance().format(dueDate))
                .setOnlyAlertOnce(silent || !first)
                .setSilent(silent)
                .setContentIntent(reminderIntent(context, account, guid, linkedGuid, isTask, "REMINDER_USER_SHOW_NOTE", 0))
                .setDeleteIntent(reminderIntent(context, account, guid, linkedGuid, isTask, "REMINDER_USER_CLEARED_NOTIFICATION", 1))
                .addAction(0, context.getString(R.string.done), reminderIntent(context, account, guid, linkedGuid, isTask, "REMINDER_USER_CLICKED_DONE", 2));
        // The cancel methods below recompute this id from the guid, so both sides must keep using
        // guid.hashCode().
        manager(context).notify(guid.hashCode(), builder.build());
        return true;
    }

    private static PendingIntent reminderIntent(Context context, Account account, String guid, String linkedGuid,
                                                boolean isTask, String flag, int kind) {
        Intent intent = new Intent(context, ReminderService.class)
                .putExtra("EXTRA_REMINDER_NOTE_GUID", guid)
                .putExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID", linkedGuid)
                .putExtra("EXTRA_REMINDER_TYPE_FLAG", isTask)
                .putExtra(flag, true);
        AppGlobals.accountManager().putAccountInIntent(intent, account);
        // The three intents differ only in extras, so distinct request codes keep them from
        // merging into one PendingIntent: for a hash code of 10, kinds 0, 1 and 2 give 40, 41 and
        // 42. The multiplication may overflow and wrap, yet the codes for one guid stay distinct
        // because kind is below 4.
        return PendingIntent.getService(context, guid.hashCode() * 4 + kind, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static String noteTitle(Account account, String guid, String linkedGuid) {
        // Linked notes live under a different content uri, chosen when linkedGuid is set; only the
        // title column is read.
        Cursor cursor = account.getProvider().query(linkedGuid == null ? NotesContract.Notes.CONTENT_URI
                : NotesContract.LinkedNotes.CONTENT_URI, new String[] {"title"}, "guid=?", new String[] {guid}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No matching row yields null; finally closes the cursor on every path, including a
            // throw from getString.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void cancelNotification(Account account, String guid, String linkedGuid, int id, Bundle pendingIds) {
        // Removes only the notification posted under id.
        manager(AppGlobals.getAppContext()).cancel(id);
    }

    public static void cancelNotificationOnDone(Account account, String guid, String linkedGuid, Bundle pendingIds) {
        cancelNotification(account, guid, linkedGuid, guid.hashCode(), pendingIds);
    }

    public static void cancelNotificationOnDelay(Account account, String guid, String linkedGuid, Bundle pendingIds) {
        cancelNotification(account, guid, linkedGuid, guid.hashCode(), pendingIds);
    }

    /** A reminder changed: its posted notification goes away. */
    public static void updateNotification(Account account, String guid, String linkedGuid, Bundle pendingIds) {
        cancelNotification(account, guid, linkedGuid, guid.hashCode(), pendingIds);
    }

    /** Reminds a user who has not opened the app for a while. */
    public static void sendInactiveNotification(Context context, Account account) {
        // When there is no launch intent, the notice has no tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = builder(context);
        if (intent != null) {
            builder.setContentIntent(activityIntent(context, intent));
        }
        manager(context).notify(INACTIVE_ID, builder.build());
    }

    /** A note saved in the background could not be saved: the error goes to the error channel. */
    public static void notifyError(Context context, Account account) {
        // Same builder, moved to the error channel with the failure icon; the fixed id replaces an
        // earlier notice of this kind.
        Notification notification = builder(context).setChannelId("errorId")
                .setSmallIcon(R.drawable.ic_notification_fail)
                .setContentText(context.getString(R.string.create_error))
                .build();
        manager(context).notify(NOTE_ERROR_ID, notification);
    }

    /** A purchase failed: the error goes to the error channel. */
    public static void showBillingError(Context context, Account account, Exception error) {
        // The text is the exception's message; a second failure replaces the first notice under
        // the same id.
        Notification notification = builder(context).setChannelId("errorId")
                .setSmallIcon(R.drawable.ic_notification_fail)
                .setContentText(error.getMessage())
                .build();
        manager(context).notify(BILLING_ERROR_ID, notification);
    }

    public static Notification buildExpiredNotification(Account account, Context context, ServiceLevel level) {
        // Built but not posted; the caller posts it. The text is the service level's enum name.
        return builder(context).setContentText(level.name()).build();
    }

    public static Notification buildExpiringNotification(Account account, Context context, ServiceLevel level) {
        return builder(context).setContentText(level.name()).build();
    }
}
