/*
 * Inflates layout_page into a detached tree and keeps only its root LinearLayout. Before building
 * the binding, inflate confirms that a fragment_container child exists. If it does not, inflate
 * throws a NullPointerException naming that ID.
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

public final class LayoutPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_page, null, false);
    // The container is looked up only to enforce that it is present; no field stores it.
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
    if (fragmentContainer == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.fragment_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout.
    return new LayoutPageBinding((LinearLayout) rootView);
  }
}
