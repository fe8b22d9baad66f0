package com.obnevio.verse.main.ai.chat;

import android.view.View;

/**
 * Mode 0 retries the AI query; any other mode copies.
 */
public final class ChatActionClickListener implements View.OnClickListener {
  public final int mode;
  public final PdfAiChatActivity activity;

  public ChatActionClickListener(PdfAiChatActivity paramPdfAiChatActivity, int paramInt) {
    this.mode = paramInt;
    this.activity = paramPdfAiChatActivity;
  }
  
  public final void onClick(View paramView) {
    switch (this.mode) {
      default:
        PdfAiChatActivity.onCopyClick(this.activity, paramView);
        return;
      case 0:
        break;
    } 
    PdfAiChatActivity.tryAiQueryCallback(this.activity);
  }
}
