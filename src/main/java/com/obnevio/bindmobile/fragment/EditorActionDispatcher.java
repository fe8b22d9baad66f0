/*
 * Editor action listener shared by two dialogs: kind decides whether the event goes to the verse
 * link page dialog or to the bind mobile fragment, and the stored fragment is cast to that type.
 */
package com.obnevio.bindmobile.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obnevio.verse.search.view.VerseLinkPageDialogFragment;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
  // Selects which dialog fragment handles the editor action
  public final int kind;

  public final DialogFragment fragment;

  public EditorActionDispatcher(DialogFragment dialogFragment, int kind) {
    this.kind = kind;
    this.fragment = dialogFragment;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    int kind = this.kind;
    // A nonzero kind returns the link dialog's own answer; kind 0 always returns true, so the
    // editor treats the action as consumed.
    if (kind != 0) {
      return VerseLinkPageDialogFragment.onEditorAction((VerseLinkPageDialogFragment) this.fragment, actionId, keyEvent);
    } else {
      BindMobileFragment.onEditorAction((BindMobileFragment) this.fragment, textView, actionId);
      return true;
    }
  }
}
