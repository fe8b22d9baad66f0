/*
 * Decides whether a note with a recorded upsync failure should prompt the user, and shows that
 * prompt. checkAndShow submits the runnable from buildCheckRunnable to AsyncTask's thread pool.
 * The runnable reads the note's data_loss_reports row and, unless do_not_prompt_user is 1, builds
 * an intent with UpsyncFailureIntentBuilder and starts this activity on the UI thread. The
 * dialog's Send button forwards the same extras to SendDataLossLogActivity. A static isShowing
 * flag, checked together with SendDataLossLogActivity's, keeps these dialogs from stacking.
 */
package com.evernote.sync;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.evernote.edam.errors.ErrorCode;
import com.evernote.shared.data.QueryBuilder;
import com.evernote.messages.Card;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.dialog.MaterialDialogActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class UpsyncFailureDialogActivity extends MaterialDialogActivity {

  protected static final logging.Logger log = AppGlobals.getLogger();
  protected static boolean isShowing;
  private boolean ownsShowing;
  
  static String getErrorCode(UpsyncFailureDialogActivity activity) {
    return activity.getIntent().getStringExtra("ERROR_CODE_EXTRA");
  }
  
  /**
   * Returns a no-op runnable when dialogs are suppressed or this dialog is already showing. The
   * isShowing check happens here, when the runnable is built, so onStart repeats it for a dialog
   * started in the meantime.
   */
  public static Runnable buildCheckRunnable (final EvernoteFragmentActivity activity, final String guid, final boolean linked) {
    if (AppGlobals.features().shouldSuppressDialogs()) {
      return DisplayUtils.EMPTY_RUNNABLE;
    }
    
    if (isShowing) {
      return DisplayUtils.EMPTY_RUNNABLE;
    }
    
    return new Runnable() {
      @Override
      public void run() {
        Cursor cursor = null;
        try {
          cursor = QueryBuilder.query("data_loss_reports")
          .columns("error_code", "param", "do_not_prompt_user")
          .where("guid=?")
          .args(guid)
          .execute(activity.getAccount().getDatabaseHelper().getWritableDatabase());
          // No row for the guid means no recorded failure, so nothing is shown.
          if (cursor != null && cursor.moveToFirst()) {
            // A value of 1 is written by SendDataLossLogActivity after the user chooses to send
            // logs.
            boolean doNotShow = cursor.getInt(cursor.getColumnIndex("do_not_prompt_user")) == 1;
            if (doNotShow) {
              return;
            }
            // If the lookup yields null, setErrorCode leaves the code extra null.
            final ErrorCode errorCode = ErrorCode.findByValue(cursor.getInt(cursor.getColumnIndex("error_code")));
            final String param =  cursor.getString(cursor.getColumnIndex("param"));
            UpsyncFailureIntentBuilder builder = new UpsyncFailureIntentBuilder();
            builder.setGuid(guid);
            builder.setLinked(linked);
            builder.setErrorCode(errorCode);
            builder.setErrorParam(param);
            final Intent intent = builder.createIntent(activity);
            // Posted to the UI thread because this runnable runs on a pool thread.
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                activity.startActivity(intent);
              }
            });
            
          }
        } 
        catch (Exception e) {
          // Any query failure is logged and no dialog is shown; the finally block closes the
          // cursor either way.
          log.error("Failed to fetch sync error table", e);
        }
        finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      
    };

   
  }
  
  /**
   * Synchronized on the class, which covers only building and submitting the runnable; the query
   * runs later on the pool. Throwables, such as a rejected submission, are logged instead of
   * reaching the caller.
   */
  public synchronized static void checkAndShow(final EvernoteFragmentActivity activity, final String guid, final boolean linked) {
    try {
      android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(buildCheckRunnable(activity, guid, linked));
    } catch (Throwable e) {
      log.error(e, null);
    }
    
 
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleResource(R.string.upsync_failure_dlg_title);
    setMessageResource(R.string.upsync_failure_dlg_body);
    setPositiveButton(R.string.send, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The error code extra is the ErrorCode name string, which SendDataLossLogActivity puts
        // into the ticket subject.
        UpsyncFailureDialogActivity.this.startActivity(new SendDataLossLogActivity.SendDataLossLogIntentBuilder()
          .setErrorCode(getErrorCode(UpsyncFailureDialogActivity.this))
          .setErrorParam(getIntent().getStringExtra("ERROR_PARAM_EXTRA"))
          .setLinked(getIntent().getBooleanExtra("IS_LINKED_EXTRA", false))
          .setGuid(getIntent().getStringExtra("NOTE_GUID_EXTRA"))
          .createIntent(UpsyncFailureDialogActivity.this));
        finish();
      }
    });
    setNegativeButton(R.string.cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Also yields to a showing SendDataLossLogActivity, so the prompt does not appear on top of
    // the log-sending dialog.
    if (isShowing || SendDataLossLogActivity.isShowing) {
      finish();
      return;
    }
    isShowing = true;
    ownsShowing = true;
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    // Only the instance that set the flag clears it, so a duplicate that finished in onStart
    // leaves it alone.
    if (ownsShowing) {
      isShowing = false;
      ownsShowing = false;
    }
  }


  
  @Override
  public Card.CardType getMessageKey() {
    return null;
  }
  
  /**
   * Uses the same extra keys as SendDataLossLogActivity's builder, but takes the error code as an
   * ErrorCode and stores its name, so both activities read the extras the same way.
   */
  public static class UpsyncFailureIntentBuilder {
    private String guid;
    private boolean linked;
    private String errorCode;
    private String errorParam;
    
    public Intent createIntent(Context ctx) {
      Intent intent = new Intent(ctx, UpsyncFailureDialogActivity.class);
      intent.putExtra("NOTE_GUID_EXTRA", guid);
      intent.putExtra("IS_LINKED_EXTRA", linked);
      intent.putExtra("ERROR_CODE_EXTRA", errorCode);
      intent.putExtra("ERROR_PARAM_EXTRA", errorParam);
      return intent;
    }

    public UpsyncFailureIntentBuilder setErrorCode(ErrorCode errorCode) {
      // A null code leaves any earlier value in place.
      if (errorCode != null) {
        this.errorCode = errorCode.name();
      }
      return this;
    }

    public UpsyncFailureIntentBuilder setErrorParam(String errorParam) {
      this.errorParam = errorParam;
      return this;
    }

    public UpsyncFailureIntentBuilder setLinked(boolean linked) {
      this.linked = linked;
      return this;
    }

    public UpsyncFailureIntentBuilder setGuid(String guid) {
      this.guid = guid;
      return this;
    }
  }

 
}
