/*
 * Collects a diagnostics report and zipped logs on a background thread, then offers the zip for
 * sharing through a SEND intent. On the UI thread, onPreExecute shows a cancelable progress
 * dialog. doInBackground fills logText and returns the zip, and onPostExecute closes the dialog
 * and passes the file and text to afterPostExecute. The activity is held only weakly and can be
 * swapped through attachActivity, and each UI step is skipped when the activity is gone or has
 * exited.
 */
package com.obnevio.verse.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.UiThread;
import androidx.core.content.FileProvider;

import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import com.obnevio.verse.log.DiagnosticsReporter;
import com.obnevio.verse.share.helper.ShareUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import account.FileUtils;
import logging.Logger;

public class SendLogTask extends AsyncTask<Void, Void, File> {
    protected static final Logger LOG = Logger.getLogger(SendLogTask.class);
    protected Context context;
    protected ProgressDialog progressDialog;
    /**
     * Set once onPreExecute has found an activity. attachActivity uses it to decide whether to
     * show the dialog again.
     */
    private boolean progressShown;
    protected StringBuilder logText = new StringBuilder();
    /**
     * A weak reference, so a finished or recreated activity is not kept alive by a running task.
     */
    private WeakReference<EvernoteFragmentActivity> activityRef = null;

    public SendLogTask(EvernoteFragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.context = AppGlobals.getAppContext();
    }

    /**
     * Cancelling the dialog stops the task only while it is still running. cancel(true) may
     * interrupt the background work, and onPostExecute then does not run, so nothing is shared.
     */
    private void cancelSendLogTask() {
        if (getStatus() == AsyncTask.Status.RUNNING) {
            cancel(true);
        }
    }

    /**
     * When no live activity exists, the dialog is not dismissed and the field keeps its reference.
     */
    private void dismissProgressDialog() {
        EvernoteFragmentActivity activity = this.activityRef.get();
        if (activity == null || activity.isExited()) {
            return;
        }
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field.
     */
    private void showProgressDialog(String str) {
        EvernoteFragmentActivity activity = this.activityRef.get();
        if (activity == null || activity.isExited()) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity.self());
        this.progressDialog = progressDialog;
        progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(str);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialogInterface) {
                SendLogTask.this.cancelSendLogTask();
            }
        });
        this.progressDialog.show();
    }

    /**
     * A null file means the zip was not produced, so nothing is shared.
     */
    protected void afterPostExecute(File file) {
        if (file == null) {
            return;
        }
        Uri.parse(file.toURI().toString());
        // 268435456 is FLAG_ACTIVITY_NEW_TASK and 1 is FLAG_GRANT_READ_URI_PERMISSION. The report
        // text goes in as the message body and the zip as the stream.
        Intent addFlags = new Intent("android.intent.action.SEND").addFlags(268435456).addFlags(1);
        addFlags.putExtra("android.intent.extra.TEXT", this.logText.toString());
        addFlags.setType("application/zip");
        try {
            EvernoteFragmentActivity activity = this.activityRef.get();
            if (activity == null || activity.isExited()) {
                return;
            }
            // The zip is copied into the external cache directory, and the content URI handed out
            // points at that copy.
            File file2 = new File(this.context.getExternalCacheDir(), file.getName());
            FileUtils.copyFile(file, file2);
            Uri uriForFile = FileProvider.getUriForFile(this.context, "com.obnevio.verse", file2);
            if (uriForFile != null) {
                // Mode 1 grants read access to that one package for the URI.
                this.context.grantUriPermission("com.tencent.mm", uriForFile, 1);
            }
            addFlags.putExtra("android.intent.extra.STREAM", uriForFile);
            Activity activity2 = activity.self();
            AppGlobals.getAccountManager().refresh();
            new ShareUtils(activity2).share(addFlags, uriForFile);
        } catch (Exception e) {
            LOG.debug("starting activity error" + e.toString(), e);
        }
    }

    /**
     * Rebinds the task to a recreated activity. If the old dialog is still showing, onPreExecute
     * is called again, which builds a new dialog on the new activity.
     */
    @UiThread
    public void attachActivity(EvernoteFragmentActivity evernoteFragmentActivity) {
        this.activityRef = new WeakReference<>(evernoteFragmentActivity);
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing() && this.progressShown) {
            onPreExecute();
        }
    }

    /**
     * The same logText is first zipped along with the logs and is later used as the share text in
     * afterPostExecute.
     */
    protected File doInBackgroundInternal() {
        this.logText.append(DiagnosticsReporter.INSTANCE.buildReport(this.context));
        this.logText.append(DiagnosticsReporter.LINE_SEPARATOR).append(DiagnosticsReporter.LINE_SEPARATOR);
        return DiagnosticsReporter.INSTANCE.zipLogs(this.context, this.logText);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        EvernoteFragmentActivity evernoteFragmentActivity = this.activityRef.get();
        if (evernoteFragmentActivity == null) {
            return;
        }
        // progressShown becomes true even if showProgressDialog returns early because the activity
        // has exited.
        showProgressDialog(this.context.getString(R.string.retrieving_log));
        this.progressShown = true;
    }

    @Override // android.os.AsyncTask
    protected File doInBackground(Void... voidArr) {
        LOG.debug("doInBackground()", null);
        return doInBackgroundInternal();
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(File file) {
        // The dialog is closed before sharing starts.
        dismissProgressDialog();
        afterPostExecute(file);
    }
}
