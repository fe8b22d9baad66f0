/*
 * Handles a join request that arrives as a scheme string. After a network check, onCreate gives
 * the intent's scheme extra to a JoinController created with this activity. The ApplyJoinView and
 * ApplyJoinCallback methods here show and dismiss two progress dialogs, one for fetching the
 * link's privilege and one for the apply request. They also show a tips dialog, or open a note and
 * finish. The controller and both dialogs are released in onDestroy.
 */
package com.obnevio.profile.join;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.network.ErrorReporter;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class ApplyJoinActivity extends EvernoteFragmentActivity implements
    ApplyJoinView, ApplyJoinCallback {

  /**
   * Null when the intent had no extras, and again after onDestroy; cancelJoin and onDestroy check
   * for that.
   */
  JoinController joinController;

  private ProgressDialog fetchProgressDialog;

  private ProgressDialog loadingProgressDialog;

  /**
   * Uses the current account's view-note intent, and builds an explicit intent only when that
   * returns null. Either way, the note-store URL for the shard is added. The activity finishes
   * after launching the note.
   */
  private void openNote(String noteGuid, String shardId) {
    Intent intent = AppGlobals.accountManager().getCurrentAccount().getIntentHelper().getViewNoteIntent(noteGuid, true);
    if (intent == null) {
      intent = new Intent("com.obnevio.action.VIEW_NOTE");
      intent.setClass(this, PhoneNoteActivityResolver.getNoteActivityClass());
      intent.putExtra("note_guid", noteGuid);
      intent.addFlags(67108864);
    }
    intent.putExtra("NOTE_STOREURL", ErrorReporter.buildNoteStoreUrl(shardId));
    LOGGER.log("shardId" + shardId, null);
    startActivity(intent);
    finish();
  }

  @Override
  public void showFetchPrivilegeDialog() {
    // Each call creates a new dialog and overwrites the field. This activity, which implements
    // ApplyJoinCallback, is passed as the last argument.
    fetchProgressDialog = JoinDialogs
        .createProgressDialog(this, getResources().getString(R.string.loading_fetching_public_link_privilege), this);
    fetchProgressDialog.show();
  }

  @Override
  public void dismissFetchDialog() {
    if (fetchProgressDialog != null) {
      fetchProgressDialog.dismiss();
    }
  }

  @Override
  public void cancelJoin() {
    // Cancels the controller's work, if a controller exists, before finishing.
    if (joinController != null) {
      joinController.cancel();
    }
    finish();
  }

  @Override
  public void openNoteFromJoin(String noteGuid, String shardId) {
    openNote(noteGuid, shardId);
  }

  @Override
  public void openNoteFromApply(String noteGuid, String shardId) {
    openNote(noteGuid, shardId);
  }

  @Override
  public void showLoadingDialog() {
    loadingProgressDialog = JoinDialogs
        .createProgressDialog(this, getResources().getString(R.string.loading_apply_join), this);
    loadingProgressDialog.show();
  }

  @Override
  public void dismissLoadingDialog() {
    if (loadingProgressDialog != null) {
      loadingProgressDialog.dismiss();
    }
  }

  @Override
  public void showApplyTipsDialog() {
    // The loading dialog is closed first, so only the tips dialog remains. The Runnable handed to
    // that dialog finishes this activity.
    if (loadingProgressDialog != null) {
      loadingProgressDialog.dismiss();
    }
    Runnable finishRunnable = new Runnable() {
      @Override
      public void run() {
        finish();
      }
    };
    JoinDialogs.createTipsDialog(this,
        getResources().getString(R.string.dialog_apply_tips_title),
        getResources().getString(R.string.dialog_apply_tips_message),
        getResources().getString(R.string.dialog_apply_tips_btn_ok),
        "",
        this,
        finishRunnable,
        null).show();
  }

  @Override
  public boolean isPinLockable() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a network, the activity finishes at once and no controller is created, a case
    // onDestroy tolerates.
    if (DisplayUtils.isNetworkUnreachable(this)) {
      ToastUtils.showToast(getResources().getString(R.string.network_is_unreachable), 1);
      this.finish();
      return;
    }
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    // The controller is created only when an extras bundle exists. Its scheme string may itself be
    // null and is passed on unchanged.
    if (bundle != null) {
      String scheme = bundle.getString("scheme");
      joinController = new JoinController(this);
      joinController.handleScheme(scheme);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both dialogs are dismissed so they do not outlive the activity's window. The controller is
    // then released and dropped.
    if (fetchProgressDialog != null) {
      fetchProgressDialog.dismiss();
    }
    if (loadingProgressDialog != null) {
      loadingProgressDialog.dismiss();
    }
    if (joinController != null) {
      joinController.release();
      joinController = null;
    }
  }


}
