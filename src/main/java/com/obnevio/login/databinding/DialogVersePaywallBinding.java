/*
 * View binding for the paywall dialog. inflate inflates the layout without a parent and finds the
 * title, message and button by id. If any one is missing, it throws, naming that view. The binding
 * keeps the root and the three text views for the dialog's code to fill in and wire up.
 */
package com.obnevio.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

/**
 * Wraps dialog_verse_paywall: a title, a message and one button.
 */
public final class DialogVersePaywallBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView okButton;

  private DialogVersePaywallBinding(@NonNull View rootView, @NonNull TextView titleView,
      @NonNull TextView messageView, @NonNull TextView okButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.messageView = messageView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersePaywallBinding inflate(@NonNull LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.dialog_verse_paywall, null, false);
    // id tracks the current lookup, so the error below names the view that was not found, for
    // example the ok button.
    int id = R.id.title_view;
    TextView titleView = ViewBindings.findChildViewById(view, id);
    if (titleView != null) {
      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(view, id);
      if (messageView != null) {
        id = R.id.ok_button;
        TextView okButton = ViewBindings.findChildViewById(view, id);
        if (okButton != null) {
          // Reached only when the title, message and button were all found.
          return new DialogVersePaywallBinding(view, titleView, messageView, okButton);
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
