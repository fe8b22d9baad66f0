/*
 * Dismisses the activity's loading dialog, then calls onExportFailed only if the activity is
 * RESUMED when the runnable runs.
 */
package com.obnevio.verse.main.ai.chat;

import androidx.lifecycle.Lifecycle;

public final class ChatResumeRunnable implements Runnable {
  public final PdfAiChatActivity activity;

  public ChatResumeRunnable(PdfAiChatActivity chatActivity) {
    this.activity = chatActivity;
  }
  
  public final void run() {
    PdfAiChatActivity.dismissLoadingDialog(this.activity);
    // The dialog is dismissed in any state, but the failure step is skipped while the activity is
    // paused or stopped.
    if (this.activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
      PdfAiChatActivity.onExportFailed(this.activity); 
  }
}
