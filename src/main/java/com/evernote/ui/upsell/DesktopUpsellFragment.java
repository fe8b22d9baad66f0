/*
 * Desktop upsell screen that shows Mac, Windows or combined content depending on upsellType, which
 * is read from the launching intent. On first creation it sends an upsell email in the background
 * while a cancellable progress dialog is shown. Success sets emailSent, which is saved in the
 * instance state so a recreated fragment does not send again. A failure, or cancelling the dialog,
 * finishes the activity, and onDestroy cancels any task still running.
 */
package com.evernote.ui.upsell;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.evernote.Evernote;
import com.evernote.client.EvernoteService;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class DesktopUpsellFragment extends AbstractUpsellFragment {

  protected static final Logger2 LOG;

  protected boolean emailSent = false;
  /**
   * 0 selects Mac content, 1 selects Windows, and any other value selects the combined
   * Mac-and-Windows content.
   */
  private int upsellType = 0;

  protected UpsellEmailTask emailTask = null;

  static {
    String simpleName = DesktopUpsellFragment.class.getSimpleName();
    LOG = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
  }

  /**
   * Uses the same three-way choice as getTitle, with the short platform strings.
   */
  @Override
  public String getTitleText() {

    int titleId = 0;
    if (upsellType == 0) {
      titleId = R.string.upsell_for_mac;
    } else if (upsellType == 1) {
      titleId = R.string.upsell_for_windows;
    } else {
      titleId = R.string.upsell_for_mac_and_windows;
    }
    return activity.getString(titleId);
  }

  @Override
  public String getTitle() {
    int titleId = 0;
    if (upsellType == 0) {
      titleId = R.string.upsell_mac_card_title;
    } else if (upsellType == 1) {
      titleId = R.string.upsell_windows_card_title;
    } else {
      titleId = R.string.upsell_mac_windows_card_title;
    }
    return activity.getString(titleId);
  }

  /**
   * Only the Mac type has a description; null makes setTextOrHide hide the description view.
   */
  @Override
  protected String getDescription() {
    if (upsellType == 0) {
      return activity.getString(R.string.upsell_mac_card_description);
    } else {
      return null;
    }
  }

  @Override
  protected int getMainImageId() {
    if (upsellType == 0) {
      return R.drawable.screenshot_mac_01;
    } else if (upsellType == 1) {
      return R.drawable.screenshot_win_01;
    } else {
      return R.drawable.screenshot_mac_01;
    }
  }

  /**
   * Builds a new array on each call; the combined type mixes Mac and Windows screenshots.
   */
  @Override
  protected int[] getScreenshotIds() {
    if (upsellType == 0) {
      return new int[] {
          R.drawable.screenshot_mac_02,
          R.drawable.screenshot_mac_03,
          R.drawable.screenshot_mac_04
      };
    } else if (upsellType == 1) {
      return new int[] {
          R.drawable.screenshot_win_02,
          R.drawable.screenshot_win_03,
          R.drawable.screenshot_win_04
      };
    } else {
      return new int[] {
          R.drawable.screenshot_mac_02,
          R.drawable.screenshot_mac_01,
          R.drawable.screenshot_win_04
      };
    }
  }

  @Override
  public String getGAName() {
    return "DesktopUpsellFragment";
  }

  @Override
  public int getDialogId() {
    return 2400;
  }

  @Override
  protected String getFragmentName() {
    return "DesktopUpsellFragment";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // A null intent or a missing extra leaves type 0.
    final Intent i = activity.getIntent();
    if (i != null) {
      upsellType = i.getIntExtra("EXTRA_UPSELL_TYPE", 0);
    }

    super.onCreate(savedInstanceState);

    // Only a fragment that has not already sent the email starts a new task.
    if (savedInstanceState != null) {
      emailSent = savedInstanceState.getBoolean("SI_SENT_EMAIL", false);
    }

    if (!emailSent) {
      emailTask = new UpsellEmailTask();
      emailTask.execute();
    }
  }

  @Override
  public void onDestroy() {
    // cancel(true) may interrupt the send. Removing dialogs drops the progress dialog, and
    // clearing the field lets the task be collected.
    if (emailTask != null) {
      emailTask.cancel(true);
      betterRemoveAllDialogs();
      emailTask = null;
    }
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Keeps the sent flag across recreation so the email is not sent twice.
    outState.putBoolean("SI_SENT_EMAIL", emailSent);
    super.onSaveInstanceState(outState);
  }

  /**
   * onPreExecute shows progress dialog 1, doInBackground sends the email, and onPostExecute either
   * closes the dialog or finishes the activity.
   */
  private class UpsellEmailTask extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected void onPreExecute() {
      betterShowDialog(1);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      try {
        // Any exception from getting the client or sending is logged and reported as FALSE.
        EvernoteService.getClient(getAccount()).sendUpsellEmail();
        return Boolean.TRUE;
      } catch (Exception e) {
        LOG.error("error sending upsell email", e);
      }
      return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // A null result counts as failure. On both paths emailTask is cleared, so onDestroy and the
      // cancel listener leave a finished task alone.
      if (result != null && result) {
        emailSent = true;
        betterRemoveDialog(1);
      } else {
        finishActivity();
      }
      emailTask = null;
    }
  }

  @Override
  public Dialog buildDialog(int id) {
    switch (id) {
      case 1:
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(activity.getString(R.string.please_wait));
        pd.setIndeterminate(true);
        // Back cancels the dialog, and the listener below then cancels the task and closes the
        // screen.
        pd.setCancelable(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            if (emailTask != null) {
              emailTask.cancel(true);
              finishActivity();
            }
          }
        });
        return pd;
      default:
        return super.buildDialog(id);
    }
  }
}
