/*
 * Shows a dialog asking the user to send logs about a note that hit a data-loss error, using
 * intent extras built by SendDataLossLogIntentBuilder (guid, linked flag, error code, error
 * param). Pressing Send starts SendDataLossLogTask. In the background, the task fills a support
 * ticket with the note's details and files it through ServiceClient. It then runs
 * doNotPromptRunnable, which flags the note's data_loss_reports row so it is not prompted again.
 * On completion it shows a toast and dismisses the dialog. The static isShowing flag, which
 * UpsyncFailureDialogActivity also reads, keeps one copy of the dialog up at a time.
 */
package com.evernote.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.edam.errors.AlreadyLinkedException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.api.support.SharedWithMeState;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.ServiceClient;
import com.evernote.messages.Card;
import com.evernote.exceptions.OfflineException;
import com.evernote.ui.ActivityHost;
import com.evernote.ui.dialog.MaterialDialogActivity;
import com.evernote.util.LogUtil;
import com.evernote.util.SendLogTask;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class SendDataLossLogActivity extends MaterialDialogActivity implements ActivityHost {

  /**
   * Shared by every instance, and read by UpsyncFailureDialogActivity. Only the instance that set
   * it clears it.
   */
  protected static boolean isShowing;

  /**
   * True only for the instance that set isShowing in onStart, so a duplicate that finishes itself
   * does not clear the flag in its own onStop.
   */
  private boolean ownsShowingFlag;
  
  /**
   * Writes do_not_prompt_user = 1 to the note's data_loss_reports row, which makes
   * UpsyncFailureDialogActivity skip the prompt for that guid. It does nothing when the intent has
   * no guid, and database errors are logged rather than thrown. It is invoked from
   * SendDataLossLogTask.doInBackgroundInternal.
   */
  protected Runnable doNotPromptRunnable = new Runnable() {
    @Override
    public void run() {
      if (TextUtils.isEmpty(getGuid(SendDataLossLogActivity.this))) {
        return;
      }
      Account account = getAccount();
      try {
        SQLiteDatabase writablePsp = account.getDatabaseHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("do_not_prompt_user", 1);
        // Updates every row whose guid matches; if none match, nothing is written.
        writablePsp.update(
          "data_loss_reports",
          values,
          "guid=?",
          new String[] { getGuid(SendDataLossLogActivity.this)});
      } catch (Exception e) {
        LOGGER.error("Failed to persist do not show flag", e);
      }
    }
  };
  
  /**
   * Returns null when the launching intent was built without a guid.
   */
  static String getGuid(SendDataLossLogActivity activity) {
    return activity.getIntent().getStringExtra("NOTE_GUID_EXTRA");
  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleResource(R.string.error_found_send_logs_title);
    // Make the links in the message clickable
    TextView dialogMessage = (TextView) this.findViewById(R.id.message);
    dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
    // The body string is a format pattern whose placeholder receives the privacy policy URL
    // derived from the account's service URL. Html.fromHtml turns it into a link that the movement
    // method set above makes clickable.
    setMessage(Html.fromHtml
        (String.format(getString(R.string.error_found_send_logs_body_with_privacy_policy),
                com.evernote.constants.EvernoteUrls.getPrivacyPolicyUrl(getAccount().getAccountInfo().getServiceUrl()))));
    setNegativeButton(R.string.cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog();
      }
    });
    
    setPositiveButton(R.string.send, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is not dismissed here; the task's afterPostExecute dismisses it once the
        // background work ends.
        new SendDataLossLogTask(SendDataLossLogActivity.this).execute();
        
      }
    });
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // A second instance started while another is showing closes at once and never takes ownership
    // of the flag.
    if (isShowing) {
      finish();
      return;
    }
    isShowing = true;
    ownsShowingFlag = true;
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    if (ownsShowingFlag) {
      isShowing = false;
      ownsShowingFlag = false;
    }
  }
  

  protected static class SendDataLossLogTask extends SendLogTask {

    /**
     * Held weakly so a finished activity can be collected while the task runs. Each phase returns
     * early if it is gone.
     */
    WeakReference<SendDataLossLogActivity> activityRef2;
    public SendDataLossLogTask(SendDataLossLogActivity activity) {
      super(activity);
      activityRef2 = new WeakReference<SendDataLossLogActivity>(activity);
    }

    @Override
    protected File doInBackgroundInternal() {
      SendDataLossLogActivity activity = activityRef2.get();
      if (activity == null) {
        return null;
      }
      String guid = getGuid(activity);
      boolean isLinked = activity.getIntent().getBooleanExtra("IS_LINKED_EXTRA", false);
      String errorCode = activity.getIntent().getStringExtra("ERROR_CODE_EXTRA");
      String errorParam = activity.getIntent().getStringExtra("ERROR_PARAM_EXTRA");
      // With error code X and param Y, the subject reads "Note Report - X Y"; a missing extra
      // appears as the text null. Only the five checked exceptions below are caught and logged.
      // Any other exception leaves this method before the flag is persisted.
      try {
        SharedWithMeState pickerState = LogUtil.e(activity.getAccount(), context, guid, isLinked);
        pickerState.setSubject("Note Report - " + errorCode + " " + errorParam);
        pickerState.setIssueDescription("Note Report for " + errorCode + " " + errorParam);
        pickerState.addToTags("mute");
        pickerState.addToTags("customer_content");
        pickerState.addToTags("for_product_team");
        new ServiceClient(Evernote.getAppContext(), activity.getAccount().getAccountInfo()).fileSupportTicket(pickerState);
      } catch (UserException e) {
        LOGGER.error(e, null);
      } catch (SystemException e) {
        LOGGER.error(e, null);
      } catch (OfflineException e) {
        LOGGER.error(e, null);
      } catch (AlreadyLinkedException e) {
        LOGGER.error(e, null);
      } catch (ServiceClient.ClientException e) {
        LOGGER.error(e, null);
      }
      // Persist the do-not-prompt flag even if filing the ticket failed.
      activity.doNotPromptRunnable.run();
      
      // Both paths return null, so afterPostExecute never receives a file.
      return null;
    }

    @Override
    protected void afterPostExecute(File result) {
      SendDataLossLogActivity activity = activityRef2.get();
      if (activity == null) {
        return;
      }
      // The toast is shown whenever the activity still exists. Failures in the background step are
      // only logged and are not passed here.
      ToastUtils.show(R.string.logs_sent_successfully);
      activity.dismissDialog();
    }
  }

  @Override
  public Card.CardType getMessageKey() {
    return null;
  }

  /**
   * Collects the four extras read by this activity and its task. Unset string fields go in as null
   * and linked as false.
   */
  public static class SendDataLossLogIntentBuilder {
    private String guid;
    private boolean linked;
    private String errorCode;
    private String errorParam;
    
    public Intent createIntent(Context ctx) {
      Intent intent = new Intent(ctx, SendDataLossLogActivity.class);
      intent.putExtra("NOTE_GUID_EXTRA", guid);
      intent.putExtra("IS_LINKED_EXTRA", linked);
      intent.putExtra("ERROR_CODE_EXTRA", errorCode);
      intent.putExtra("ERROR_PARAM_EXTRA", errorParam);
      return intent;
    }

    public SendDataLossLogIntentBuilder setErrorCode(String errorCode) {
      this.errorCode = errorCode;
      return this;
    }

    public SendDataLossLogIntentBuilder setErrorParam(String errorParam) {
      this.errorParam = errorParam;
      return this;
    }

    public SendDataLossLogIntentBuilder setLinked(boolean linked) {
      this.linked = linked;
      return this;
    }

    public SendDataLossLogIntentBuilder setGuid(String guid) {
      this.guid = guid;
      return this;
    }
  }
  
  
}
