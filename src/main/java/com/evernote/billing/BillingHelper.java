/*
 * Schedules and runs a retry job that resends a pending Google purchase for an account. setAlarm
 * reads the account's stored resend failure count and builds a job tagged JOB_TAG. The job's delay
 * grows by one minute per recorded failure, and no job is built once 50 failures are recorded.
 * When the job runs, BillingAlarmJob looks up the account, increments that same counter, and
 * resends purchase data while a transaction is still in progress.
 */
package com.evernote.billing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.client.Account;
import logging.Logger;
import com.obnevio.login.AppGlobals;

import java.util.concurrent.TimeUnit;

public class BillingHelper {

    public static final String JOB_TAG = "BillingAlarmJob";
    private Account mAccount;
    protected static final Logger LOGGER = Logger.forClass(BillingHelper.class);

    /**
     * Built with a null account; the empty setAlarm keeps the base version from reading mAccount's
     * billing preferences.
     */
    public static final BillingHelper NO_OP = new BillingHelper(null) {
        @Override
        public void setAlarm(Context context) {

        }
    };

    public BillingHelper(Account account) {
        mAccount = account;
    }


    public final static class BillingAlarmJob extends Job {

        @Override
        @NonNull
        protected Job.Result onRunJob(Job.Params params) {
            try {
                Account account = AppGlobals.accountManager().getAccount(params.a());
                if (account == null) {
                    return Job.Result.FAILURE;
                }
                BillingPreference prefs = account.getBillingUtil().getBillingPref();
                // Incremented on every run, whether or not a resend follows, so each firing
                // lengthens the next delay computed by setAlarm.
                prefs.setGoogleResendFailureCount(prefs.getGoogleResendFailureCount() + 1);

                if (account.getBillingUtil().isTransactionInProgress(getContext())) {
                    // contact evernote again
                    LOGGER.debug("BillingAlarmReceiver:billing pending, contacting server", null);
                    account.getBillingUtil().resendGooglePurchaseData(getContext(), PurchaseCompletedCallback.DEFAULT);
                } else {
                    // billing done, cancel timer
                    LOGGER.debug("BillingAlarmReceiver:cancelling timer", null);
                    JobManager.t().d(params.c());
                }
                return Job.Result.SUCCESS;
            } catch (Exception e) {
                LOGGER.error("Error in BillingAlarmReceiver:", e);
            }
            // Reached only after an exception was caught above.
            return Job.Result.FAILURE;
        }
    }

    private static final long BILLING_ALARM_TIME = TimeUnit.MINUTES.toMillis(1);

    public void setAlarm(Context context) {
        JobManager.t().e(BillingHelper.JOB_TAG);
        final int failureCount = mAccount.getBillingUtil().getBillingPref().getGoogleResendFailureCount();
        // Once 50 failures are recorded no job is built, so retries stop until the count is
        // lowered again.
        if (failureCount < 50) {
            // With failureCount 2 this is 60,000 + 120,000 = 180,000 ms, and the second bound
            // passed below is 270,000 ms.
            final long timeFirst = BILLING_ALARM_TIME + BILLING_ALARM_TIME * failureCount;
            JobRequest.Builder billingJob = new JobRequest.Builder(BillingHelper.JOB_TAG);
            billingJob.setExtras(AppGlobals.accountManager().putAccount(new com.evernote.android.job.util.support.PersistableBundleCompat(), mAccount));
            billingJob.y(timeFirst, (long) (timeFirst * 1.5));
            billingJob.w().F();
        } else {
            LOGGER.error("Stop rescheduling billing requests, failed too often", null);
        }
    }
}
