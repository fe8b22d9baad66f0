/*
 * View binding for the force-update activity layout. inflate builds the layout with no parent,
 * checks that the required content frame is present, and wraps the root LinearLayout. Both getters
 * return that same root.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class ActivityForceUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityForceUpdateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and attachToRoot is false, so the caller must place the returned root
    // view itself.
    View view = inflater.inflate(R.layout.activity_force_update, null, false);
    FrameLayout flForceUpdateContent = ViewBindings.findChildViewById(view, R.id.fl_force_update_content);
    // A missing child throws with its resource name; the frame that is found is only checked, not
    // kept in a field.
    if (flForceUpdateContent == null) {
      String missingId = view.getResources().getResourceName(R.id.fl_force_update_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast needs the layout's root element to be a LinearLayout.
    return new ActivityForceUpdateBinding((LinearLayout) view);
  }
}
