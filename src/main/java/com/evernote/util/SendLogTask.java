/*
 * Collects debug info and a log archive on a background thread, then hands the archive to a share
 * flow, with an indeterminate progress dialog shown in between. The hosting activity is held only
 * through a WeakReference and may be swapped with attachActivity after recreation. The dialog and
 * launch steps first check that the host exists and has not exited. Cancelling the dialog cancels
 * the task, and subclasses change what gets archived by overriding doInBackgroundInternal.
 */
package com.evernote.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.UiThread;
import androidx.core.content.FileProvider;

import com.evernote.Evernote;
import com.evernote.PaymentManager;
import com.evernote.android.permission.sharing.UriPermissionGranter;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.ActivityHost;
import com.evernote.ui.helper.ShareUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class SendLogTask extends AsyncTask<Void, Void, File> {

    protected static final Logger2 LOGGER = Logger2.forClass(SendLogTask.class);

    /**
     * Set by onPreExecute once a host exists, even when that host had exited and no dialog was
     * shown.
     */
    private boolean dialogShown;
    protected ProgressDialog progressDialog;
    private WeakReference<ActivityHost> activityRef;
    protected Context context;
    /**
     * Holds the debug text; the same text later goes into the share intent as EXTRA_TEXT.
     */
    protected StringBuilder logBuilder = new StringBuilder();

    public SendLogTask(ActivityHost activity) {
        activityRef = new WeakReference<>(activity);
        context = Evernote.getAppContext();
    }

    @UiThread
    public void attachActivity(ActivityHost activity) {
        activityRef = new WeakReference<>(activity);
        // Rebuilds the dialog on the new host only while the previous dialog is still showing.
        if (progressDialog != null && progressDialog.isShowing() && dialogShown) {
            onPreExecute();
        }
    }

    private void cancelSendLogTask() {
        // Only a running task is cancelled; cancel(true) may interrupt doInBackground, and
        // AsyncTask then skips onPostExecute, so no share starts.
        if (getStatus() == Status.RUNNING) {
            cancel(true);
        }
    }

    private void dismissProgressDialog() {
        ActivityHost activity = activityRef.get();
        // With no live host the dialog is left alone and the field keeps its reference.
        if (activity != null && !activity.isExited() && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showProgressDialog(String message) {
        ActivityHost activity = activityRef.get();
        if (activity != null && !activity.isExited()) {
            progressDialog = new ProgressDialog(activity.self());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelSendLogTask();
                }
            });
            progressDialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
        ActivityHost activity = activityRef.get();
        if (activity == null) {
            return;
        }
        showProgressDialog(context.getString(R.string.retrieving_log));
        dialogShown = true;
    }

    @Override
    protected File doInBackground(Void... params2) {
        LOGGER.error("doInBackground()", null);
        // Delegates to doInBackgroundInternal, so subclasses can replace the archive step while
        // keeping the dialog and share handling.
        return doInBackgroundInternal();
    }

    protected File doInBackgroundInternal() {
        logBuilder.append(LogUtil.buildDebugInfo(context, true)).append(LogUtil.LINE_BREAK).append(LogUtil.LINE_BREAK);
        return LogUtil.createLogArchive(context, logBuilder);
    }

    @Override
    protected void onPostExecute(File result) {
        dismissProgressDialog();
        afterPostExecute(result);
    }

    protected void afterPostExecute(File result) {
        if (result != null) {
            final PaymentManager payment = ComponentInjector.INSTANCE.get(context, PaymentManager.class);

            // This URI is used as is below API 24; from API 24 it is replaced by a FileProvider
            // URI for a copy of the archive.
            Uri uri = payment.getUriPermissionGranter().getSharedUri(result, UriPermissionGranter.Access.READ);
            Intent i = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(Intent.EXTRA_TEXT, logBuilder.toString())
                    .setType("application/zip");
            try {
                ActivityHost activity = activityRef.get();
                if (activity == null || activity.isExited()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= 24) {
                    // The copy goes to the external cache dir under the same name, and the
                    // authority passed to getUriForFile must match a provider declared by the app.
                    File temp = new File(context.getExternalCacheDir(), result.getName());
                    FileCopyUtil.copyFile(result, temp);
                    uri = FileProvider.getUriForFile(context, "com.obnevio.verse", temp);
                }
                if (uri != null) {
                    // Read access on the URI is granted to one fixed package, in addition to the
                    // grant flag carried by the intent.
                    context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                i.putExtra(Intent.EXTRA_STREAM, uri);

                if (Build.VERSION.SDK_INT >= 24) {
                    // API 24 and later go through the app's share dialog with the zip type and
                    // URI; older versions start the send intent directly.
                    new ShareUtils(activity.self(), AppGlobals.accountManager().getDefaultAccount()).showShareDialog(i, true, null, null, "application/zip", uri);
                } else {
                    activity.startActivity(i);
                }
            } catch (Exception e) {
                LOGGER.error("starting activity error" + e, e);
            }
        }
    }
}
