/*
 * Inflates item_choose_picture_header and wraps its ConstraintLayout root together with the
 * TextView item_header_title. inflate is the only way to build an instance, and it either returns
 * a fully populated binding or throws.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class ItemChoosePictureHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  private ItemChoosePictureHeaderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleView) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemChoosePictureHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The view is not attached to parent; parent is used only to resolve the root's layout
    // parameters.
    View rootView = inflater.inflate(R.layout.item_choose_picture_header, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_header_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemChoosePictureHeaderBinding((ConstraintLayout) rootView, titleView);
    }
    // Reached only through the break, with id still set to item_header_title; getResourceName
    // turns it into a readable package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
