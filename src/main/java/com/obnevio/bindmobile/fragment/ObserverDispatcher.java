/*
 * Observer that dispatches a LiveData value by kind to a static handler on one of three targets,
 * casting both the target and the value to that handler's types.
 */
package com.obnevio.bindmobile.fragment;

import androidx.lifecycle.Observer;

import com.obnevio.verse.main.ai.chat.PdfAiChatActivity;
import com.obnevio.verse.main.ai.chat.bean.AiChatItem;
import com.obnevio.verse.settings.view.activity.UserNameSettingActivity;

public final class ObserverDispatcher implements Observer {
  // Selects which target type and callback receive the value
  public final int kind;

  public final Object target;

  public ObserverDispatcher(Object obj, int kind) {
    this.kind = kind;
    this.target = obj;
  }

  @Override
  public final void onChanged(Object obj) {
    int kind = this.kind;
    // Kind 0 sends a Boolean bind result to the bind mobile fragment, and 1 sends an AiChatItem to
    // the PDF chat activity. Any other value sends an Integer status to the user name settings
    // activity. A target or value of the wrong type throws ClassCastException.
    if (kind != 0) {
      if (kind == 1) {
        PdfAiChatActivity.handleParseResult((PdfAiChatActivity) this.target, (AiChatItem) obj);
      } else {
        UserNameSettingActivity.onUserNameStatusChanged((UserNameSettingActivity) this.target, (Integer) obj);
      }
    } else {
      BindMobileFragment.handleBindResult((BindMobileFragment) this.target, (Boolean) obj);
    }
  }
}
