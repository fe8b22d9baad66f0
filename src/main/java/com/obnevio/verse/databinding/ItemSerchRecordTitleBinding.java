/*
 * Inflates item_serch_record_title and exposes its LinearLayout root plus two TextViews, tv_clear
 * and tv_record_title, as public final fields. The static inflate method is the sole entry point
 * and yields a binding only when both children exist under the root.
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

public final class ItemSerchRecordTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView clearText;

  @NonNull
  public final TextView titleText;

  private ItemSerchRecordTitleBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView clearText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.clearText = clearText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSerchRecordTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The row is returned unattached to parent.
    View rootView = inflater.inflate(R.layout.item_serch_record_title, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // tv_clear is checked first, so when both ids are absent the exception names tv_clear.
      id = R.id.tv_clear;
      TextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.tv_record_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemSerchRecordTitleBinding((LinearLayout) rootView, clearText, titleText);
    }
    // id still holds the last id assigned before the break, which is the missing view's id;
    // getResourceName renders it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
