/*
 * Runs AiStartGuideDialog.dismissCleanup on the stored dialog owner when the dialog is dismissed;
 * the DialogInterface argument is ignored.
 */
package com.obnevio.verse.main.ai.view;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final AiStartGuideDialog owner;

  public DialogDismissListener(AiStartGuideDialog guideDialog) {
    this.owner = guideDialog;
  }
  
  public final void onDismiss(DialogInterface dialog) {
    AiStartGuideDialog.dismissCleanup(this.owner);
  }
}
