/*
 * Handles queued reminder work: it acts on reminder commands sent by other apps and on taps or
 * dismissals of reminder notifications, and otherwise schedules a job that scans every account for
 * reminders due in the next few hours. onHandleWork resolves an account and lets handleIntent
 * consume command and notification intents. Anything left over passes the first-run gate and
 * schedules ReminderJob about five seconds out. ReminderJob has two kinds of run: a scan run that
 * collects reminders into a time-ordered map and schedules the next job, and a delivery run that
 * reads parallel guid arrays from the job extras and posts notifications.
 * StartReminderServiceReceiver lets a broadcast carry a wrapped service intent into the same
 * queue.
 */
package com.evernote.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.asynctask.ReminderAsyncTask;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.provider.EvernoteProvider;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.task.ui.activity.TaskDetailActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.NotificationHelper;
import com.evernote.util.ReminderDao;
import com.evernote.util.ReminderDao.Reminder2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import shared.helpers.common.text.ErrorLogger;

public class ReminderService extends EvernoteJobIntentService {
    /**
     * Shared by the service, the job, the callbacks and the receiver; each message is prefixed
     * with the class name by hand.
     */
    protected static final Logger2 log;

    static {
        log = ErrorLogger.createLogger("ReminderService", "tag", "ReminderService", null);
    }

    /**
     * Process-wide gate read and written in onHandleWork; volatile so a write from one worker
     * thread is seen by the next. It starts false in each new process, so a boot-time intent gets
     * past the gate once per process and later boot-time intents return early.
     */
    protected static volatile boolean firstRunDone;

    /** Logs how a reminder change another app asked for ended. */
    static class ExternalActionCallback implements AsyncTaskCallback {
        /**
         * Label used in each log line; the four subclasses below differ only in the label they
         * pass here.
         */
        private final String action;

        ExternalActionCallback(String action) {
            this.action = action;
        }

        @Override
        public void onCancelled() {
            log.info("ReminderService: " + action + " cancelled", null);
        }

        /**
         * A non-null exception means the task failed and is logged as an error; result is never
         * read, so success is only recorded at debug level.
         */
        @Override
        public void onResult(Exception exception, Object result) {
            if (exception != null) {
                log.error("ReminderService: " + action + " failed", exception);
            } else {
                log.debug("ReminderService: " + action + " done", null);
            }
        }
    }

    /**
     * Label for external date changes; unlike the other three callbacks, its label does not depend
     * on whether a reminder was already set.
     */
    static final class DateChangeCallback extends ExternalActionCallback {
        DateChangeCallback(ReminderService service) {
            super("date change");
        }
    }

    static final class RemoveReminderCallback extends ExternalActionCallback {
        RemoveReminderCallback(ReminderService service, boolean wasSet) {
            // wasSet only changes the label, e.g. removing from a note with no due date logs
            // "remove reminder (none was set) done"; the task itself runs the same either way.
            super(wasSet ? "remove reminder" : "remove reminder (none was set)");
        }
    }

    static final class MarkDoneCallback extends ExternalActionCallback {
        MarkDoneCallback(ReminderService service, boolean wasSet) {
            // Same pattern as the remove callback: a note with no due date gets the "(no reminder
            // was set)" label, and the mark-done task still runs.
            super(wasSet ? "mark done" : "mark done (no reminder was set)");
        }
    }

    static final class MarkUndoneCallback extends ExternalActionCallback {
        MarkUndoneCallback(ReminderService service, boolean wasSet) {
            super(wasSet ? "mark undone" : "mark undone (no reminder was set)");
        }
    }

    /**
     * Hands the intent to the job-intent queue; the work is later delivered to onHandleWork rather
     * than run on the caller's thread.
     */
    public static void enqueue(Intent intent) {
        EvernoteJobIntentService.enqueueJob(ReminderService.class, intent);
    }

    /**
     * Handle all other reminder actions by broadcast. Returns true if one was encountered and
     * handled, otherwise false to continue with rest of logic
     */
    private boolean handleIntent(Intent intent) {
        // Returns true when the intent was one of the four external command actions or carried one
        // of the notification flags, and false otherwise so onHandleWork goes on to schedule the
        // scan job. Actions are matched first and the boolean extras only afterwards, so an intent
        // with both a recognised action and a notification flag is treated as a command.
        String action = intent.getAction();
        // Read once here for the notification branches below; the command branches re-read the
        // same extras themselves.
        String noteGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_GUID");
        String linkedGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID");
        // Passed unchanged to each NotificationHelper cancel call below, together with the note
        // and linked guids.
        Bundle bundle = intent.getBundleExtra("EXTRA_REMINDER_PENDING_INTENT_IDS");
        Context context = Evernote.getAppContext();
        // An intent with no action, such as the boot intent from startOnBoot, skips the command
        // matching entirely.
        if (!TextUtils.isEmpty(action)) {
            boolean broadcast = false;
            String cmd = intent.getAction();
            AccountManager accountManager = AppGlobals.accountManager();
            // Falls back to the default account when the intent names none; this is the same
            // lookup onHandleWork makes before calling here.
            Account account = accountManager.getAccountFromIntent(intent);
            if (account == null) {
                account = accountManager.getDefaultAccount();
            }

            // Change reminder date given guid
            if ("com.evernote.client.ReminderService.action.CHANGE_REMINDER_DATE".equals(cmd)) {
                // Both a guid and a due date are required; -1 is the default when the extra is
                // absent, so a date-change intent without EXTRA_REMINDER_NEW_DUE_DATE is only
                // logged as invalid.
                try {
                    String newNoteGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_GUID");
                    String newLinkedGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID");
                    long newDueDate = intent.getLongExtra("EXTRA_REMINDER_NEW_DUE_DATE", -1);
                    if (!TextUtils.isEmpty(newNoteGuid) && newDueDate != -1) {
                        log.debug("ReminderService: external date change for guid = " + newNoteGuid + " time = " + newDueDate, null);
                        ReminderAsyncTask task = new ReminderAsyncTask(getApplicationContext(), account, newNoteGuid, newLinkedGuid, new DateChangeCallback(this));
                        // The result is reported only through DateChangeCallback's log lines;
                        // nothing is sent back to the app that asked.
                        task.setReminder(newDueDate, true, true, false);
                    } else {
                        log.error("ReminderService: external date change, guid or date invalid", null);
                    }
                } catch (Exception e) {
                    log.debug("ReminderService: external date change", e);
                }
                // Set after the try block, so the action counts as handled whether or not the task
                // started, and a failed command never falls through to scan scheduling.
                broadcast = true;

            } else if ("com.evernote.client.ReminderService.action.REMOVE_REMINDER".equals(cmd)) {
                // Remove reminder given guid
                try {
                    String newNoteGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_GUID");
                    String newLinkedGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID");
                    if (TextUtils.isEmpty(newNoteGuid)) {
                        log.error("ReminderService: external remove reminder, guid invalid", null);
                    } else {
                        // The existing reminder is read only to choose the callback's log label:
                        // wasSet is true when a reminder exists with a non-zero due date.
                        Reminder2 reminder = ReminderDao.getReminder(account, newNoteGuid, newLinkedGuid, false);
                        boolean wasSet = reminder != null && reminder.getDueDate() != 0;
                        log.debug("ReminderService: external remove reminder for guid = " + newNoteGuid, null);
                        ReminderAsyncTask task = new ReminderAsyncTask(getApplicationContext(), account, newNoteGuid, newLinkedGuid, new RemoveReminderCallback(this, wasSet));
                        task.clearReminder(true, true, false);
                    }
                } catch (Exception e) {
                    log.debug("ReminderService: external remove reminder", e);
                }
                // As with the date change, reaching this line means the intent is consumed even
                // when the guid was empty or the lookup threw.
                broadcast = true;

            } else if ("com.evernote.client.ReminderService.action.MARK_DONE".equals(cmd)) {
                // Mark reminder done given guid
                try {
                    String newNoteGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_GUID");
                    String newLinkedGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID");
                    if (TextUtils.isEmpty(newNoteGuid)) {
                        log.error("ReminderService: external mark done reminder, guid invalid", null);
                    } else {
                        log.debug("ReminderService: external mark done reminder for guid = " + newNoteGuid, null);
                        // Same wasSet rule as remove; completeReminder2 runs whether or not a
                        // reminder was set.
                        Reminder2 reminder = ReminderDao.getReminder(account, newNoteGuid, newLinkedGuid, false);
                        boolean wasSet = reminder != null && reminder.getDueDate() != 0;
                        ReminderAsyncTask task = new ReminderAsyncTask(getApplicationContext(), account, newNoteGuid, newLinkedGuid, new MarkDoneCallback(this, wasSet));
                        task.completeReminder2(true, true);
                    }
                } catch (Exception e) {
                    log.debug("ReminderService: external mark done reminder", e);
                }
                broadcast = true;

            } else if ("com.evernote.client.ReminderService.action.MARK_UNDONE".equals(cmd)) {
                // Mark reminder undone given guid
                try {
                    String newNoteGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_GUID");
                    String newLinkedGuid = intent.getStringExtra("EXTRA_REMINDER_NOTE_LINKEDNB_GUID");
                    if (TextUtils.isEmpty(newNoteGuid)) {
                        log.error("ReminderService: external mark undone reminder, guid invalid", null);
                    } else {
                        log.debug("ReminderService: external mark undone reminder for guid = " + newNoteGuid, null);
                        // Same lookup as mark done, used only to pick the MarkUndoneCallback label
                        // before undoReminderDone2 runs.
                        Reminder2 reminder = ReminderDao.getReminder(account, newNoteGuid, newLinkedGuid, false);
                        boolean wasSet = reminder != null && reminder.getDueDate() != 0;
                        ReminderAsyncTask task = new ReminderAsyncTask(getApplicationContext(), account, newNoteGuid, newLinkedGuid, new MarkUndoneCallback(this, wasSet));
                        task.undoReminderDone2(true, true);
                    }
                } catch (Exception e) {
                    log.debug("ReminderService: external mark undone reminder", e);
                }
                broadcast = true;
            }

            // Any of the four recognised actions returns here; an unrecognised action drops
            // through to the notification flags below.
            if (broadcast) {
                return true;
            }
        }

        // Marks the notification as belonging to a task rather than a note reminder; it picks the
        // tracking calls and whether done and open act on the task or on the note.
        boolean task = intent.getBooleanExtra("EXTRA_REMINDER_TYPE_FLAG", false);
        boolean fleFirstReminder = intent.getBooleanExtra("EXTRA_IS_FLE_FIRST_REMINDER", false);
        AccountManager accountManager = AppGlobals.accountManager();
        Account account = accountManager.getAccountFromIntent(intent);
        if (account == null) {
            account = accountManager.getDefaultAccount();
        }
        // The four notification flags are tested in this order and the first one set wins. Each
        // branch returns true even when its try block failed, and the tracking calls after the try
        // still run.
        if (intent.getBooleanExtra("REMINDER_USER_CLEARED_NOTIFICATION", false)) {
            try {
                log.info("ReminderService: user cleared notification noteguid = " + noteGuid + " linkedNBGuid = " + linkedGuid, null);
                // noteGuid.hashCode() is the notification id, the same value put on the view
                // intent as notification_id below; a missing guid throws here and is caught and
                // logged.
                NotificationHelper.cancelNotification(account, noteGuid, linkedGuid, noteGuid.hashCode(), bundle);
            } catch (Exception e) {
                log.error("ReminderService: error during handling cleared notification", e);
            }
            // First-run reminders are tracked under a separate split-test event instead of the
            // usual notification event.
            if (fleFirstReminder) {
                EventTracker2.trackEvent("split_test_action", "DRDNOTE_26360_FLEReminder", "B_Reminder_notification_dismissed", 0);
            } else {
                EventTracker2.trackEvent("notification", "reminder", "dismissed", 0);
            }
            return true;
        } else if (intent.getBooleanExtra("REMINDER_USER_CLICKED_DONE", false)) {
            try {
                log.info("ReminderService: user clicked done on notification noteguid = " + noteGuid + " linkedNBGuid = " + linkedGuid, null);
                NotificationHelper.cancelNotificationOnDone(account, noteGuid, linkedGuid, bundle);
                // For a task the reminder is only re-fetched after the notification is cancelled;
                // for a note it is marked complete through ReminderAsyncTask.markComplete.
                if (task) {
                    EventTracker2.trackTaskEvent("task", "notification_sys", "sys_finish", null);
                    ReminderAsyncTask.fetchReminder(account, noteGuid);
                } else {
                    ReminderAsyncTask.markComplete(context, account, noteGuid, linkedGuid, true, true);
                }
                log.info("ReminderService: user clicked on done handled,returning", null);
            } catch (Exception e) {
                log.error("ReminderService: error during handling click done", e);
            }
            if (fleFirstReminder) {
                EventTracker2.trackEvent("split_test_action", "DRDNOTE_26360_FLEReminder", "B_Reminder_mark_done", 0);
            } else {
                EventTracker2.trackEvent("notification", "reminder", "mark_done", 0);
            }
            return true;
        } else if (intent.getBooleanExtra("REMINDER_USER_SHOW_NOTE", false)) {
            try {
                log.info("ReminderService: user clicked on notification noteguid = " + noteGuid + " linkedNBGuid = " + linkedGuid, null);
                NotificationHelper.cancelNotification(account, noteGuid, linkedGuid, noteGuid.hashCode(), bundle);
                if (task) {
                    EventTracker2.trackTaskEvent("task", "notification_sys", "sys_click", null);
                    Intent taskintent = TaskDetailActivity.createIntent(context, noteGuid);
                    // Starting an activity from a non-activity context can throw without
                    // FLAG_ACTIVITY_NEW_TASK, so a failed first attempt is retried once with that
                    // flag added; a second failure reaches the outer catch.
                    try {
                        context.startActivity(taskintent);
                    } catch (Exception e) {
                        taskintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(taskintent);
                    }
                } else {
                    // The note path sets NEW_TASK up front instead of retrying, since it also
                    // starts from the application context.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    AppGlobals.accountManager().addAccountExtra(intent2, account);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The note guid is appended to the notes URI for the given linked notebook
                    // guid (null for personal notes), then the account's user id is added; the URI
                    // is whitelisted on the provider before being set as the intent data.
                    Uri uri = NotesContract.addUserId(Uri.withAppendedPath(NotesContract.getNotesUri(false, linkedGuid), noteGuid), account.getUserId());
                    EvernoteProvider.addWhitelistedUri(uri);
                    intent2.setData(uri);
                    // Carries the same hash-based id that the cancel call above used for this
                    // notification.
                    intent2.putExtra("notification_id", noteGuid.hashCode());
                    context.startActivity(intent2);
                }
                log.info("ReminderService: user clicked on notification handled,returning", null);
            } catch (Exception e) {
                log.error("ReminderService: error during handling click notification", e);
            }
            if (fleFirstReminder) {
                EventTracker2.trackEvent("split_test_action", "DRDNOTE_26360_FLEReminder", "B_Reminder_notification_opened", 0);
            } else {
                EventTracker2.trackEvent("notification", "reminder", "opened", 0);
            }
            return true;
        } else if (intent.getBooleanExtra("REMINDER_USER_DELAY_ONE_HOUR", false)) {
            // Delay has no split-test or note variant: it always tracks a task event, cancels the
            // notification, then snoozes through ReminderAsyncTask.snoozeReminder.
            try {
                log.info("ReminderService: user clicked done on notification task guid = " + noteGuid, null);
                EventTracker2.trackTaskEvent("task", "notification_sys", "sys_delay_1h", null);
                NotificationHelper.cancelNotificationOnDelay(account, noteGuid, linkedGuid, bundle);
                ReminderAsyncTask.snoozeReminder(account, noteGuid);
            } catch (Exception e) {
                log.error("ReminderService: error during handling click notification", e);
            }
            return true;
        }
        // No recognised action and no notification flag: onHandleWork goes on to the first-run
        // check and scheduling.
        return false;
    }

    public static void startOnBoot() {
        // Called at boot; with no accounts nothing is queued. The REMINDER_RUN_IF_FIRST_TIME extra
        // lets onHandleWork skip scheduling when this process has already scheduled once.
        if (AppGlobals.accountManager().hasAccounts()) {
            log.debug("OnBoot:Launching reminder service", null);
            Intent intent = new Intent();
            intent.putExtra("REMINDER_RUN_IF_FIRST_TIME", true);
            enqueue(intent);
            log.debug("OnBoot:Launched reminder service", null);
        }
    }

    /**
     * Runs on the job-intent worker thread, and the order of steps matters. The account check
     * comes first, so with no account the thrown NullPointerException is caught and logged and
     * neither handleIntent nor scheduling runs. handleIntent then consumes commands and
     * notification actions, and only what remains reaches the first-run gate and the scan
     * scheduling.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Timing is always on; the finally block logs elapsed time in whole milliseconds even
        // after an early return, e.g. 12,400,000 ns logs as 12 millis.
        final boolean timingOn = true;
        long start = 0;
        if (timingOn) {
            start = System.nanoTime();
        }
        try {
            AccountManager accountManager = AppGlobals.accountManager();
            Account account = accountManager.getAccountFromIntent(intent);
            if (account == null) {
                account = accountManager.getDefaultAccount();
            }

            if (account == null) {
                throw new NullPointerException();
            }

            if (handleIntent(intent)) {
                return;
            }

            //if run once only
            if (intent.getBooleanExtra("REMINDER_RUN_IF_FIRST_TIME", false) && firstRunDone) {
                // Reached only for a boot intent when an earlier intent in this process already
                // got past this gate; intents without the extra always pass.
                log.info("ReminderService: Service has already run once, returning", null);
                return;
            }
            // Set before scheduling, so a later boot intent in this process returns early even if
            // the scheduling call below throws.
            firstRunDone = true;

            //deal with alarm
            ReminderJob.scheduleAlarm(System.currentTimeMillis() + 5000);
        } catch (Exception e) {
            log.error("ReminderService:error", e);
        } finally {
            if (timingOn) {
                long end = System.nanoTime();
                log.debug("ReminderService: total time to run = " + ((end - start) / 1000000) + " millis", null);
            }
        }
    }


    /**
     * Background job whose runs are told apart by their extras. A scan run collects reminders due
     * within the coming window from every account and schedules the next job. A delivery run posts
     * notifications for the reminders whose details scheduleAlarmWithReminders stored in the
     * extras.
     */
    public static final class ReminderJob extends Job {
        /**
         * Copies the values in iteration order; an empty list gives a zero-length array.
         */
        private static int[] toIntArray(List<Integer> integers) {
            if (integers.size() == 0) {
                return new int[0];
            }
            int[] ret = new int[integers.size()];
            Iterator<Integer> iterator = integers.iterator();
            for (int i = 0; i < ret.length; i++) {
                ret[i] = iterator.next();
            }
            return ret;
        }

        /**
         * Schedules a scan run: with no reminders, the extras get no REMINDER_ALARM_NOTIFICATION
         * entry, so onRunJob takes the scanning path at the given time.
         */
        static void scheduleAlarm(long timeInMillis) {
            scheduleAlarmWithReminders(timeInMillis, null);
        }

        /**
         * With reminders, timeInMillis is replaced by the map's first (earliest) key, and only the
         * reminders under that key are written to the extras; entries under later keys are not
         * carried into the job. Each reminder fills the same index in four parallel arrays, e.g. a
         * personal note then a task gives type flags [0, 1], and counts of personal 1, task 1,
         * linked 0.
         */
        private static void scheduleAlarmWithReminders(long timeInMillis,
                                                       @Nullable TreeMap<Long, ArrayList<Reminder2>> reminders) {
            if (JobManager.t().e("ReminderService") > 0) {
                log.info("ReminderService:cancelJob", null);
            }

            PersistableBundleCompat extrasBuilder = new PersistableBundleCompat();
            int personal_reminders = 0;
            int linked_reminders = 0;
            if (reminders != null) {
                // This entry marks the job as a delivery run; it is set whenever a map is passed,
                // even if the earliest list turns out to be empty.
                extrasBuilder.m("REMINDER_ALARM_NOTIFICATION", true);
                timeInMillis = reminders.firstKey();
                //add lists to job extras
                ArrayList<Integer> accountIds = new ArrayList<Integer>();
                ArrayList<String> guids = new ArrayList<String>();
                ArrayList<String> linkedguids = new ArrayList<String>();
                ArrayList<Integer> task_flags = new ArrayList<Integer>();
                int task_reminders = 0;
                for (ReminderDao.Reminder2 reminder : reminders.get(reminders.firstKey())) {
                    accountIds.add(reminder.getAccountId());
                    guids.add(reminder.getGuid());
                    linkedguids.add(reminder.getLinkedGuid());
                    // A task counts only as a task even if it has a linked guid; a non-task with a
                    // null linked guid is personal, and any other is linked.
                    task_flags.add(reminder.task ? 1 : 0);
                    if (reminder.task) {
                        task_reminders++;
                    } else if (reminder.getLinkedGuid() == null) {
                        personal_reminders++;
                    } else {
                        linked_reminders++;
                    }
                }
                //add to job extras
                if (task_reminders > 0 || personal_reminders > 0 || linked_reminders > 0) {
                    // The arrays are written only when the earliest list is non-empty; an empty
                    // list leaves just the delivery flag, and onRunJob then logs that no guids are
                    // present.
                    int[] accountIdsInt = toIntArray(accountIds);
                    extrasBuilder.putIntArray("EXTRA_REMINDER_TYPE_FLAGS", toIntArray(task_flags));
                    extrasBuilder.putIntArray("EXTRA_REMINDER_ACCOUNT_IDS", accountIdsInt);
                    extrasBuilder.putStringArray("EXTRA_REMINDER_NOTE_GUIDS", guids.toArray(new String[]{}));
                    extrasBuilder.putStringArray("EXTRA_REMINDER_NOTE_LINKEDNB_GUIDS", linkedguids.toArray(new String[]{}));
                }
            }

            // launch job at scheduled time
            final JobRequest.Builder request = new JobRequest.Builder("ReminderService");
            // The delay is target minus now, floored at 1000 ms: a target already 5 s in the past
            // still gives a 1 s delay, and a target 90 s ahead gives 90000 ms.
            request.x(Math.max(1000, (timeInMillis - System.currentTimeMillis())));
            request.setExtras(extrasBuilder);
            request.w().F();

            // Only the personal and linked counts are logged; task reminders are counted above but
            // left out of this line.
            log.info("personal reminders = " + personal_reminders
                    + " linked_reminders = " + linked_reminders + " alarm set for:" + new Date(timeInMillis), null);
            log.info("scheduleJob time = " + new Date(timeInMillis).toString(),
                    null);
        }

        /**
         * Every path returns SUCCESS, including when lookups or notifications fail, because
         * failures are only logged.
         */
        @Override
        @NonNull
        protected Job.Result onRunJob(Job.Params params) {
            Context context = getContext();
            if (params != null) {
                PersistableBundleCompat extras = params.a();
                // Delivery run, marked only by scheduleAlarmWithReminders when it was given
                // reminders; this branch posts notifications and returns without scanning or
                // scheduling another job.
                if (extras.d("REMINDER_ALARM_NOTIFICATION", false)) {
                    int[] accountids = null;
                    if (extras.a("EXTRA_REMINDER_ACCOUNT_IDS")) {
                        accountids = extras.f(("EXTRA_REMINDER_ACCOUNT_IDS"));
                    }
                    int[] typeflags = null;
                    if (extras.a("EXTRA_REMINDER_TYPE_FLAGS")) {
                        typeflags = extras.f("EXTRA_REMINDER_TYPE_FLAGS");
                    }
                    List<String> guids = null;
                    if (extras.a("EXTRA_REMINDER_NOTE_GUIDS")) {
                        guids = Arrays.asList(extras.i("EXTRA_REMINDER_NOTE_GUIDS"));
                    }
                    List<String> linkedguids = null;
                    if (extras.a("EXTRA_REMINDER_NOTE_LINKEDNB_GUIDS")) {
                        linkedguids = Arrays.asList(extras.i("EXTRA_REMINDER_NOTE_LINKEDNB_GUIDS"));
                    }
                    log.debug(new StringBuilder()
                            .append("ReminderService::alarm_notification: ")
                            .append(" accountIds = ")
                            .append(accountids == null ? "null" : accountids.length)
                            .append(" guid = ")
                            .append(guids == null ? "null" : guids.size())
                            .append(" linkedNBGuid = ")
                            .append(linkedguids == null ? "null" : linkedguids.size()).toString(), null);
                    // All four arrays must be present and of equal length, because index i in each
                    // describes the same reminder; any mismatch drops the whole batch with one
                    // error line.
                    if (guids != null && linkedguids != null && accountids != null && typeflags != null) {
                        if (accountids.length != guids.size()
                                || guids.size() != linkedguids.size()
                                || guids.size() != typeflags.length) {
                            log.error("ReminderService::alarm_notification: arg lists are different lengths", null);
                        } else {
                            // first is passed as true only until one notification has actually
                            // been sent; a declined or failed send leaves it true for the next
                            // reminder.
                            boolean first = true;
                            for (int i = 0; i < guids.size(); i++) {
                                // A reminder whose account id no longer resolves to an account is
                                // skipped without a log line.
                                Account account = AppGlobals.accountManager().getAccountById(accountids[i]);
                                if (account != null) {
                                    String guid;
                                    Reminder2 reminder;
                                    boolean isTask = typeflags[i] == 1;
                                    // Any non-zero flag is looked up by guid directly, while
                                    // isTask is true only for flag 1; flag 0 first resolves the
                                    // stored guid, then looks up by note and linked guid.
                                    if (typeflags[i] != 0) {
                                        guid = guids.get(i);
                                        reminder = ReminderDao.getReminderByGuid(account, guid);
                                    } else {
                                        guid = EvernoteService.resolveNoteGuid(account, guids.get(i), 0);
                                        reminder = ReminderDao.getReminder(account, guid, linkedguids.get(i), true);
                                    }

                                    if (reminder == null) {
                                        log.error("ReminderService::ERROR (reminder not found)notification NOT sent for guid = " + guid
                                                + " linkedNB = " + linkedguids.get(i), null);
                                    } else {
                                        try {
                                            if (NotificationHelper.sendReminderNotification(account, guid, linkedguids.get(i),
                                                    new Date(reminder.getDueDate()), first, false, isTask)) {
                                                log.debug("ReminderService::alarm_notification: notification sent for guid = " + guid
                                                        + " linkedNB = " + linkedguids.get(i), null);
                                                first = false;
                                            } else {
                                                log.debug("ReminderService::alarm_notification: notification NOT sent for guid = " + guid
                                                        + " linkedNB = " + linkedguids.get(i), null);
                                            }
                                        } catch (Exception e) {
                                            log.error("ReminderService::ERROR alarm_notification: notification NOT sent for guid = " + guid
                                                    + " linkedNB = " + linkedguids.get(i), e);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        log.error("ReminderService::alarm_notification: no guids present", null);
                    }
                    return Job.Result.SUCCESS;
                }
            }

            //executed by the ReminderJob class
            Date now = new Date();
            // Scan run: the window starts at the current minute with seconds zeroed and ends at
            // the top of the hour three hours on; milliseconds are left as they were. At 10:17:42
            // it runs from 10:17:00 to 13:00:00, and at 10:59 it also ends at 13:00, so a window
            // spans between two and three hours.
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.set(java.util.Calendar.SECOND, 0);
            Date anchor = c.getTime();
            c.setTime(anchor);
            c.add(java.util.Calendar.HOUR, 3);
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            long alarmTime = c.getTime().getTime();
            Pair<Date, Date> interval = new Pair<Date, Date>(anchor, new Date(alarmTime));

            // While the first-reminder experiment is active, it is invalidated once any account
            // has a reminder in either count; an exception in the first count, logged as personal,
            // still lets the second, logged as linked, run, and the loop stops at the first hit.
            if (AppSettings.reminderExperiment.isActive()) {
                boolean hasReminder = false;
                // at least one account has at least one reminder.
                Iterator<Account> i = AppGlobals.accountManager().getAccountsIterable().iterator();
                while (i.hasNext() && !hasReminder) {
                    Account anAccount = i.next();
                    try {
                        if (ReminderDao.countReminders(anAccount, true, false) > 0) {
                            hasReminder = true;
                            log.debug("hasReminders(): ReminderService: has personal reminders", null);
                            break;
                        }
                    } catch (Exception e) {
                        log.error("hasReminders(): ReminderService: could not get personal reminders", e);
                    }

                    try {
                        if (ReminderDao.countReminders(anAccount, false, false) > 0) {
                            hasReminder = true;
                            log.debug("hasReminders(): ReminderService: has linked reminders", null);
                            break;
                        }
                    } catch (Exception e) {
                        log.error("hasReminders(): ReminderService: could not get linked reminders", e);
                    }
                }

                if (hasReminder) {
                    AppSettings.reminderExperiment.invalidate();
                    log.info("ReminderService.scheduleJob: lets invalidate first reminder experiment since number of reminders is non-zero", null);
                }
            }

            // Keyed by time, so firstKey is the earliest due time; reminders due at the same key
            // share one list, which is how simultaneous reminders end up in a single delivery run.
            TreeMap<Long, ArrayList<Reminder2>> reminders = new TreeMap<Long, ArrayList<ReminderDao.Reminder2>>();

            // query db
            Iterator<Account> i = AppGlobals.accountManager().getAccountsIterable().iterator();
            // Each of the three collections per account has its own try, so a failure for one kind
            // or account still lets the others fill the map.
            while (i.hasNext()) {
                Account anAccount = i.next();
                try {
                    //get personal reminders
                    ReminderDao.collectReminders(anAccount, true, reminders, interval.first, interval.second);
                } catch (Exception e) {
                    log.error("ReminderService: could not get personal reminders", e);
                }

                try {
                    //get linked reminders
                    ReminderDao.collectReminders(anAccount, false, reminders, interval.first, interval.second);
                } catch (Exception e) {
                    log.error("ReminderService: could not get linked reminders", e);
                }

                try {
                    //get task reminders
                    ReminderDao.collectTaskReminders(anAccount, reminders, interval.first, interval.second);
                } catch (Exception e) {
                    log.error("ReminderService: could not get task reminders", e);
                }
            }

            // Nothing due in the window: at most one account gets the inactivity notification,
            // because the loop breaks after the first account that qualifies, and the next scan is
            // set for the window's end.
            if (reminders.isEmpty()) {
                //We have no reminders, check if we should send the inactive notification
                for (Iterator<Account> accounts = AppGlobals.accountManager().getAccountsIterable().iterator(); accounts.hasNext(); ) {
                    Account next = accounts.next();
                    if (InactivityNotifier.shouldNotify(context, next)) {
                        NotificationHelper.sendInactiveNotification(context, next);
                        AppSettings.inactivityFlag.set(true);
                        InactivityNotifier.log.info("InactivityReceiver:sendInactiveNotificationIfNeeded notification sent", null);
                        break;
                    }
                }

                //schedule the next alarm at the end of the interval
                scheduleAlarmWithReminders(interval.second.getTime(), null);
                log.info("ReminderService: "
                        + "no reminders found for period between "
                        + interval.first + " and " + interval.second
                        + " alarm set for next interval!", null);
            } else {
                // Reminders found: the next job is a delivery run at the earliest due time instead
                // of a scan at the window's end.
                log.info("ReminderService: "
                        + "[" + reminders.size() + "]"
                        + " reminder found for period between " + interval.first
                        + " and " + interval.second, null);
                //reminders found, set alarm for earliest reminder
                scheduleAlarmWithReminders(reminders.firstKey(), reminders);
            }
            return Job.Result.SUCCESS;
        }
    }

    /**
     * Carries service work through a broadcast: wrapIntent nests the service intent under
     * EXTRA_INTENT in an intent aimed at this receiver, and onReceive unwraps it and enqueues it.
     */
    public static final class StartReminderServiceReceiver extends BroadcastReceiver {
        public static Intent wrapIntent(Intent wrappedIntent) {
            return new Intent(Evernote.getAppContext(), StartReminderServiceReceiver.class).putExtra("EXTRA_INTENT",
                    wrappedIntent);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or one without the nested intent is dropped; only the nested intent,
            // not the outer broadcast, reaches onHandleWork.
            if (intent == null) {
                return;
            }
            Intent serviceIntent = intent.getParcelableExtra("EXTRA_INTENT");
            if (serviceIntent == null) {
                log.error("Intent didn't contain the service intent", null);
                return;
            }
            ReminderService.enqueue(serviceIntent);
        }
    }
}
