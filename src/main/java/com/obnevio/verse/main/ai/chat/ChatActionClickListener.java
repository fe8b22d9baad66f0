/*
 * Handles a click according to mode. Mode 0 calls PdfAiChatActivity.tryAiQueryCallback with the
 * stored activity and ignores the clicked view. Any other mode passes the clicked view to
 * onCopyClick.
 */
package com.obnevio.verse.main.ai.chat;

import android.view.View;

public final class ChatActionClickListener implements View.OnClickListener {
  public final int mode;
  public final PdfAiChatActivity activity;

  public ChatActionClickListener(PdfAiChatActivity chatActivity, int clickMode) {
    this.mode = clickMode;
    this.activity = chatActivity;
  }
  
  public final void onClick(View v) {
    switch (this.mode) {
      default:
        PdfAiChatActivity.onCopyClick(this.activity, v);
        return;
      case 0:
        break;
    } 
    PdfAiChatActivity.tryAiQueryCallback(this.activity);
  }
}
