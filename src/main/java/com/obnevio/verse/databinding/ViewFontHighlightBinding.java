/*
 * Inflates view_font_highlight, whose top element is the GridView itself, and attaches it to the
 * parent when one is passed. It then wraps the view so that getRoot and gridView return the same
 * object.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnevio.verse.R;

public final class ViewFontHighlightBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  @NonNull
  public final GridView gridView;

  private ViewFontHighlightBinding(@NonNull GridView rootView, @NonNull GridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFontHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflated unattached and then added to the parent on the next line, when one is given.
    View rootView = inflater.inflate(R.layout.view_font_highlight, parent, false);
    if (parent != null) parent.addView(rootView);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a GridView; any other type makes this cast throw
    // ClassCastException.
    GridView gridView = (GridView) rootView;

    // Both constructor arguments are the one inflated GridView.
    return new ViewFontHighlightBinding(gridView, gridView);
  }
}
