/*
 * Inflates item_tag_tree_title and holds its LinearLayout root together with the AppCompatTextView
 * tv_tag_type_title. Instances come only from inflate, which checks that this view exists and
 * otherwise throws naming its id.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class ItemTagTreeTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemTagTreeTitleBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTagTreeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing false for attachToParent means parent only lends layout parameters; the returned
    // binding's root is the new row.
    View rootView = inflater.inflate(R.layout.item_tag_tree_title, parent, false);
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The assignment casts the found view to AppCompatTextView, so the layout element must be of
      // that type or a subclass, or a ClassCastException results.
      id = R.id.tv_tag_type_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemTagTreeTitleBinding((LinearLayout) rootView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
