/*
 * Routes a widget launch to its target: the focus screen for the OCR action, the widget new-note
 * activity for everything else. The target starts in a new, cleared task with the theme copied
 * over. When a NOTEBOOK_GUID extra is present, a background task first checks that notebook and,
 * if it does not exist, replaces the extra with the value NoteGuidResolver returns. A progress
 * dialog shows during the check, and the launch happens in onResult.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.obnevio.permission.PermissionManager;
import com.evernote.asynctask.GenericAsyncTask;
import com.evernote.asynctask.TaskCallback;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.NoteGuidResolver;
import com.evernote.util.ThemeUtils;
import com.evernote.widget.WidgetActionsSettingsActivity;
import com.evernote.ui.widget.ProgressDialog2;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

public class WidgetNewNoteReroutingActivity extends Activity
{
    protected final static Logger2 LOGGER = Logger2.getLogger(WidgetNewNoteReroutingActivity.class);

  protected ProgressDialog2 progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();
    if ("com.evernote.widget.action.WIDGET_OCR".equals(intent.getAction())){
      intent.setClass(WidgetNewNoteReroutingActivity.this,FocusActivity.class);
      intent.putExtra("extra_from_widget_ocr", true);

    }else{
      intent.setClass(WidgetNewNoteReroutingActivity.this, WidgetNewNoteActivity.class);
    }
    // Starts the target as the root of a fresh task, so the widget launch does not stack on an
    // existing task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    ThemeUtils.copyTheme(getIntent(), intent);
    if (intent.hasExtra("NOTEBOOK_GUID")) {
      final String notebookGuid = intent.getStringExtra("NOTEBOOK_GUID");
      GenericAsyncTask task = new GenericAsyncTask<>(new TaskCallback<Object>() {
        @Override
        public Object runInBackground()
            throws Exception {
          Account account = AppGlobals.accountManager().getAccountFromIntent(intent);
          // Falls back to the current account when the intent does not name one.
          if (account == null) {
            LOGGER.warn("WidgetNewNoteReroutingActivity: null account from intent", null);
            account = AppGlobals.accountManager().getCurrentAccount();
          }
          // A notebook GUID that does not exist for this account is replaced with the resolved
          // value before launch.
          if (!account.notebookHelper().exists(notebookGuid, false)) {
            intent.putExtra("NOTEBOOK_GUID", NoteGuidResolver.getInstance().resolve(account, notebookGuid));
          }
          return null;
        }

        @Override
        public void onCancelled() {
          // After the activity has finished, the dialog is left untouched.
          if (isFinishing()) {
            return;
          }
          progressDialog.dismiss();
        }

        @Override
        public void onResult(Exception exception, Object result) {
          if (isFinishing()) {
            LOGGER.error("WidgetNewNoteReroutingActivity:Activity has finished before async task", null);
            return;
          }
          // A failed lookup is only logged, and the launch goes ahead with the extra unchanged.
          if (exception != null) {
            LOGGER.error("WidgetNewNoteReroutingActivity: notebook lookup failed", exception);
          }
          if ("com.evernote.widget.action.WIDGET_OCR".equals(intent.getAction())) {
            String action = WidgetActionsSettingsActivity.ActionBarIconType.OCR.getTrackerAction();
            String widgetType = intent.getStringExtra("WIDGET_TYPE");
            // Records the OCR launch, labelled with the widget type or "other" when the type is
            // missing.
            EventTracker2.trackEvent("new_note", action,
                    widgetType == null ? "other" : widgetType, 0L);
          }
          startActivity(intent);
          finish();
          progressDialog.dismiss();
        }
      });
      progressDialog = new ProgressDialog2(this);
      progressDialog.setMessage(getString(R.string.processing));
      // Cancelling the progress dialog finishes without launching anything.
      progressDialog.setCancelable(true);
      progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          finish();
        }
      });
      progressDialog.show();
      task.start(null);
    } else {
      startActivity(intent);
      finish();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Passes permission results to PermissionManager before the default handling.
    PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
