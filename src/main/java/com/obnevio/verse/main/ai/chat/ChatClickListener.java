/*
 * Calls PdfAiChatActivity.hideKeyboardCallback on the stored activity for every click; the clicked
 * view itself is never used.
 */
package com.obnevio.verse.main.ai.chat;

import android.view.View;

public final class ChatClickListener implements View.OnClickListener {
  public final PdfAiChatActivity activity;

  public ChatClickListener(PdfAiChatActivity chatActivity) {
    this.activity = chatActivity;
  }
  
  public final void onClick(View v) {
    PdfAiChatActivity.hideKeyboardCallback(this.activity);
  }
}
