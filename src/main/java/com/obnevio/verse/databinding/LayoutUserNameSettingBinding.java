/*
 * Inflates layout_user_name_setting into a detached tree and exposes its ConstraintLayout root, an
 * EditText and a Toolbar. inflate checks three IDs in order and throws a NullPointerException
 * naming the first one it cannot find. As a result, a returned binding always has both public
 * fields non-null.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutUserNameSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etUpdateNewName;

  @NonNull
  public final Toolbar toolbar;

  private LayoutUserNameSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etUpdateNewName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.etUpdateNewName = etUpdateNewName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserNameSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is detached and gets no layout params from the XML.
    View rootView = inflater.inflate(R.layout.layout_user_name_setting, null, false);
    int id;
    missingId: {
      id = R.id.et_update_new_name;
      EditText etUpdateNewName = ViewBindings.findChildViewById(rootView, id);
      if (etUpdateNewName == null) {
        break missingId;
      }

      // The title view must exist, but it is not kept in a field.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutUserNameSettingBinding((ConstraintLayout) rootView, etUpdateNewName,
          toolbar);
    }
    // id still holds the failing ID here, for example R.id.toolbar when only the toolbar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
