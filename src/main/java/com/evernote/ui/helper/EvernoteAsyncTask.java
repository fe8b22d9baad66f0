/*
 * AsyncTask base that shows a cancelable, indeterminate "please wait" dialog from onPreExecute
 * until the task ends. Backing out of the dialog cancels the task, and whichever of onCancelled or
 * onPostExecute runs dismisses it. Subclasses get the activity in mActivity and can call
 * isCanceledOrFinishing to stop once results are no longer wanted.
 */
package com.evernote.ui.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public abstract class EvernoteAsyncTask<Params, Progress, Result> extends
    AsyncTask<Params, Progress, Result> {

  protected static final Logger2 LOGGER = ErrorLogger.createLogger(EvernoteAsyncTask.class.getSimpleName(), "tag", EvernoteAsyncTask.class.getSimpleName(), null);

  /**
   * Set in onPreExecute and cleared to null once dismissed, so a second dismissal is skipped.
   */
  private ProgressDialog mDialog;

  protected Activity mActivity;

  public EvernoteAsyncTask(Activity a) {
    this.mActivity = a;
  }

  protected ProgressDialog createProgressDialog() {
    ProgressDialog dialog = new ProgressDialog(mActivity);
    dialog.setMessage(mActivity.getString(R.string.please_wait));
    dialog.setIndeterminate(true);
    dialog.setCancelable(true);
    return dialog;
  }

  protected boolean isCanceledOrFinishing() {
    return isCancelled() || mActivity.isFinishing();
  }

  @Override
  protected void onCancelled() {
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
      mDialog = null;
    }
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(Result result) {
    // When the task is cancelled, the dialog is not dismissed here; a cancelled task dismisses it
    // in onCancelled instead.
    if (isCancelled()) {
      return;
    }
    // A failure while dismissing is logged, and the result still reaches super.onPostExecute.
    try {
      if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
        mDialog = null;
      }
    } catch (Exception e) {
      LOGGER.error("onPostExecute::error", e);
    }
    super.onPostExecute(result);
  }

  @Override
  protected void onPreExecute() {
    mDialog = createProgressDialog();
    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // cancel(true) also allows interrupting the thread running doInBackground.
        EvernoteAsyncTask.this.cancel(true);
      }
    });
    mDialog.show();
    super.onPreExecute();
  }
}
