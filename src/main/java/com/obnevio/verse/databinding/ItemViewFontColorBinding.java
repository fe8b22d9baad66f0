/*
 * Inflates item_view_font_color, whose root is a FrameLayout, and exposes that root both through
 * getRoot and as the public field colorFrame. It also exposes the ImageView iv_color inside it.
 * inflate requires iv_color to be present and throws naming it otherwise.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class ItemViewFontColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout colorFrame;

  @NonNull
  public final ImageView colorImage;

  private ItemViewFontColorBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout colorFrame, @NonNull ImageView colorImage) {
    this.rootLayout = rootLayout;
    this.colorFrame = colorFrame;
    this.colorImage = colorImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemViewFontColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The row is left detached from parent.
    View rootView = inflater.inflate(R.layout.item_view_font_color, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // colorFrame is the root itself rather than a child found by id, so it needs no null check
      // and refers to the same object that getRoot returns.
      FrameLayout colorFrame = (FrameLayout) rootView;

      id = R.id.iv_color;
      ImageView colorImage = ViewBindings.findChildViewById(rootView, id);
      if (colorImage == null) {
        break missingId;
      }

      return new ItemViewFontColorBinding((FrameLayout) rootView, colorFrame, colorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
