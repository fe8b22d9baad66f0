/*
 * Inflates the dark-mode settings layout and exposes its RecyclerView and toolbar. inflate checks
 * three child ids in order and throws naming the first one absent; otherwise it returns the
 * binding.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutDarkModeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rlDarkModeSetting;

  @NonNull
  public final Toolbar toolbar;

  private LayoutDarkModeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rlDarkModeSetting, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rlDarkModeSetting = rlDarkModeSetting;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated without a parent and not attached, so the caller must place getRoot
   * into a hierarchy.
   */
  @NonNull
  public static LayoutDarkModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_dark_mode_setting, null, false);
    // Each required child view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.rl_dark_mode_setting;
      RecyclerView rlDarkModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlDarkModeSetting == null) {
        break missingId;
      }

      // title must be present for inflate to succeed, but the binding keeps no field for it.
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

      // The cast requires the layout root to be a ConstraintLayout; only the RecyclerView and
      // toolbar reach the constructor.
      return new LayoutDarkModeSettingBinding((ConstraintLayout) rootView, rlDarkModeSetting,
          toolbar);
    }
    // The id left from the failed lookup becomes a readable resource name; for example, an absent
    // toolbar yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
