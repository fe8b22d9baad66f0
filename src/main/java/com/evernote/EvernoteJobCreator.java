/*
 * Makes the job objects that the job scheduler asks for by tag, and sends the scheduler's own log
 * lines to the app's logger. `create` is called with the tag a job was scheduled under. Each call
 * for one of four known tags returns a new job instance, so no job object is shared between runs.
 * `JobLog` picks warn or debug logging from the Android log priority.
 */
package com.evernote;

import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.util.JobLogger;
import com.evernote.billing.BillingHelper;
import com.evernote.client.ReminderService;
import com.obnevio.login.AppGlobals;

/** Makes the app's scheduled jobs from their tags. */
public class EvernoteJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        // Strings are compared with equals, so each case must match the scheduled tag exactly; a
        // null tag throws NullPointerException at the switch.
        switch (tag) {
            case BillingHelper.JOB_TAG:
                return new BillingHelper.BillingAlarmJob();
            case "ReminderService":
                return new ReminderService.ReminderJob();
            case com.evernote.android.collect.notification.CollectNotificationActionJob.TAG:
                return new com.evernote.android.collect.notification.CollectNotificationActionJob();
            case "ENOperationJob":
                return new com.evernote.publicinterface.ENOperationService.OperationJob();
            // Any tag not listed gives null, so this creator makes no job for it.
            default:
                return null;
        }
    }

    /** Sends the job scheduler's log lines to the app's log. */
    public static class JobLog implements JobLogger {
        @Override
        public void log(int priority, String tag, String message, Throwable t) {
            // Log.WARN is 5, so WARN, ERROR and ASSERT go to warn, while VERBOSE, DEBUG and INFO
            // (2 to 4) go to debug.
            if (priority >= Log.WARN) {
                AppGlobals.getLogger().warn(tag + ": " + message, t);
            } else {
                AppGlobals.getLogger().debug(tag + ": " + message, t);
            }
        }
    }
}
