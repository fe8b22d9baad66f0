package com.obnevio.verse.main.ai.chat;

import android.view.View;

/**
 * Any click on the bound view hides the keyboard.
 */
public final class ChatClickListener implements View.OnClickListener {
  public final PdfAiChatActivity activity;

  public ChatClickListener(PdfAiChatActivity paramPdfAiChatActivity) {
    this.activity = paramPdfAiChatActivity;
  }
  
  public final void onClick(View paramView) {
    PdfAiChatActivity.hideKeyboardCallback(this.activity);
  }
}
