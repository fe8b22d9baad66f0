/*
 * Inflates the layout_main layout into a detached tree and exposes its ConstraintLayout root, a
 * bottom LinearLayout, a ComposeView and four TextViews as fields. inflate checks each ID in turn.
 * It either returns a complete binding or throws a NullPointerException naming the first ID it
 * could not find. getRoot hands back the root so the caller can attach it.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;

public final class LayoutMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView maintab1;

  @NonNull
  public final TextView maintab2;

  @NonNull
  public final TextView maintab3;

  @NonNull
  public final TextView maintabAdd;

  /**
   * Reached only through inflate, after every view passed in has been found.
   */
  private LayoutMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomLayout,
      @NonNull ComposeView composeView, @NonNull TextView maintab1, @NonNull TextView maintab2,
      @NonNull TextView maintab3, @NonNull TextView maintabAdd) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.composeView = composeView;
    this.maintab1 = maintab1;
    this.maintab2 = maintab2;
    this.maintab3 = maintab3;
    this.maintabAdd = maintabAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from the XML.
    View rootView = inflater.inflate(R.layout.layout_main, null, false);
    int id;
    // A failed lookup breaks to the code after this block, with id holding the ID that was
    // missing.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Required for inflate to succeed, though the binding keeps no field for it.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.maintab_1;
      TextView maintab1 = ViewBindings.findChildViewById(rootView, id);
      if (maintab1 == null) {
        break missingId;
      }

      id = R.id.maintab_2;
      TextView maintab2 = ViewBindings.findChildViewById(rootView, id);
      if (maintab2 == null) {
        break missingId;
      }

      id = R.id.maintab_3;
      TextView maintab3 = ViewBindings.findChildViewById(rootView, id);
      if (maintab3 == null) {
        break missingId;
      }

      id = R.id.maintab_add;
      TextView maintabAdd = ViewBindings.findChildViewById(rootView, id);
      if (maintabAdd == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type would throw
      // ClassCastException here.
      return new LayoutMainBinding((ConstraintLayout) rootView, bottomLayout, composeView, maintab1,
          maintab2, maintab3, maintabAdd);
    }
    // Turns the last attempted ID into its resource name for the message, for example the
    // maintab_3 name when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
