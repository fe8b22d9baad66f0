/*
 * Inflates item_tag_tree_color and pairs its LinearLayout root with color_flex_layout, a
 * FlexboxLayout from the Google flexbox library. The binding is built only by inflate, which
 * throws if color_flex_layout cannot be found under the root.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.obnevio.verse.R;

public final class ItemTagTreeColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final FlexboxLayout colorLayout;

  private ItemTagTreeColorBinding(@NonNull LinearLayout rootLayout,
      @NonNull FlexboxLayout colorLayout) {
    this.rootLayout = rootLayout;
    this.colorLayout = colorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTagTreeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The row comes back detached from parent, so the caller must add getRoot to a container.
    View rootView = inflater.inflate(R.layout.item_tag_tree_color, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.color_flex_layout;
      FlexboxLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      // Assumes the layout's root element is a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemTagTreeColorBinding((LinearLayout) rootView, colorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
