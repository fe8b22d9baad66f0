/*
 * Inflates item_serch_record and binds its LinearLayout root, an ImageView and two TextViews, all
 * exposed as public final fields. inflate looks up the three children in a fixed order and builds
 * the binding only once all of them are found. Otherwise it throws, naming the first absent id.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class ItemSerchRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView iconText;

  @NonNull
  public final TextView titleText;

  private ItemSerchRecordBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconImage,
      @NonNull TextView iconText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.iconText = iconText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemSerchRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing false keeps the new row detached; parent, which may be null, only guides how layout
    // parameters are created.
    View rootView = inflater.inflate(R.layout.item_serch_record, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the error: if both iv_record_icon and tv_record_title are missing, id
      // holds iv_record_icon when the break happens, so only that one is reported.
      id = R.id.iv_record_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tv_record_icon;
      TextView iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.tv_record_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ItemSerchRecordBinding((LinearLayout) rootView, iconImage, iconText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
