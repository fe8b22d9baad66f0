/*
 * Inflates item_view_font_highlight, a layout with a FrameLayout root, and exposes that root both
 * through getRoot and as the field highlightFrame. inflate succeeds only when a view with id
 * iv_color exists under the root; otherwise it throws, naming that id.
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

public final class ItemViewFontHighlightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout highlightFrame;

  private ItemViewFontHighlightBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout highlightFrame) {
    this.rootLayout = rootLayout;
    this.highlightFrame = highlightFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemViewFontHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_view_font_highlight, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // highlightFrame is a cast of rootView, so it is the same object getRoot returns and needs
      // no lookup.
      FrameLayout highlightFrame = (FrameLayout) rootView;

      // The id iv_color is also used in item_view_font_color; each layout resolves it under its
      // own root.
      id = R.id.iv_color;
      ImageView colorImage = ViewBindings.findChildViewById(rootView, id);
      if (colorImage == null) {
        break missingId;
      }

      return new ItemViewFontHighlightBinding((FrameLayout) rootView, highlightFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
