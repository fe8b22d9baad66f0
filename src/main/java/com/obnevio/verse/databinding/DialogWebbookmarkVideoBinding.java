/*
 * Inflates the web bookmark video dialog layout, checks that four child views are present by id,
 * then keeps the root and the status text view. A missing child stops the lookups at that point
 * and raises a NullPointerException naming its resource.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class DialogWebbookmarkVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView status;

  private DialogWebbookmarkVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView status) {
    this.rootView = rootView;
    this.status = status;
  }

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebbookmarkVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent view is passed, so the root comes back detached.
    View root = inflater.inflate(R.layout.dialog_webbookmark_video, null, false);
    int id;
    missingId: {
      // The cancel, edit field and insert views must exist or inflate throws, yet only status is
      // passed on to the binding.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(root, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edt_insert;
      EditText edtInsert = ViewBindings.findChildViewById(root, id);
      if (edtInsert == null) {
        break missingId;
      }

      id = R.id.insert;
      TextView insert = ViewBindings.findChildViewById(root, id);
      if (insert == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(root, id);
      if (status == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new DialogWebbookmarkVideoBinding((LinearLayout) root, status);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
