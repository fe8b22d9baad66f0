/*
 * Inflates item_serch_result_note and binds its LinearLayout root with two TextViews,
 * tv_result_icon and tv_result_title. inflate finds each child beneath the root in turn and builds
 * the binding through the private constructor once both are non-null.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class ItemSerchResultNoteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView iconText;

  @NonNull
  public final TextView titleText;

  private ItemSerchResultNoteBinding(@NonNull LinearLayout rootLayout, @NonNull TextView iconText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.iconText = iconText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSerchResultNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With attachToParent false, the returned root is the inflated row itself rather than parent,
    // and the caller decides where to add it.
    View rootView = inflater.inflate(R.layout.item_serch_result_note, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // If tv_result_icon is present but tv_result_title is not, id has already moved on to
      // tv_result_title before the break, so that is the id reported.
      id = R.id.tv_result_icon;
      TextView iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemSerchResultNoteBinding((LinearLayout) rootView, iconText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
