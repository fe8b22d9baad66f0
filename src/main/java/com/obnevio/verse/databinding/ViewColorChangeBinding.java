/*
 * Inflates the view_color_change layout, whose root is a ScrollView. It exposes a FontColorView, a
 * FontHighlightView and two TextViews, along with that ScrollView. inflate attaches the root to a
 * given parent right away and then checks the child IDs in order. It either returns a binding with
 * every field set or throws a NullPointerException naming the first missing ID.
 */
package com.obnevio.verse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.verse.R;
import com.obnevio.verse.editor.views.FontColorView;
import com.obnevio.verse.editor.views.FontHighlightView;

public final class ViewColorChangeBinding implements ViewBinding {
  /**
   * The same object as scrollView; both are filled from the one inflated root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontColorView fontColor;

  @NonNull
  public final FontHighlightView fontHighLightColor;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvFontColorReset;

  @NonNull
  public final TextView tvHighLightColorReset;

  private ViewColorChangeBinding(@NonNull ScrollView rootView, @NonNull FontColorView fontColor,
      @NonNull FontHighlightView fontHighLightColor, @NonNull ScrollView scrollView,
      @NonNull TextView tvFontColorReset, @NonNull TextView tvHighLightColorReset) {
    this.rootView = rootView;
    this.fontColor = fontColor;
    this.fontHighLightColor = fontHighLightColor;
    this.scrollView = scrollView;
    this.tvFontColorReset = tvFontColorReset;
    this.tvHighLightColorReset = tvHighLightColorReset;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Inflated with attachToRoot false, so the next lines perform the attach explicitly when a
    // parent is given.
    View rootView = inflater.inflate(R.layout.view_color_change, parent, false);
    // The attach happens before the ID checks. If a check fails, the root is already a child of
    // parent when the exception is thrown.
    if (parent != null) {
      parent.addView(rootView);
    }
    int id;
    // A failed lookup breaks out here with id set to the missing ID, skipping the return.
    missingId: {
      id = R.id.font_color;
      FontColorView fontColor = ViewBindings.findChildViewById(rootView, id);
      if (fontColor == null) {
        break missingId;
      }

      id = R.id.font_high_light_color;
      FontHighlightView fontHighLightColor = ViewBindings.findChildViewById(rootView, id);
      if (fontHighLightColor == null) {
        break missingId;
      }

      // The root itself is the ScrollView, so it is cast rather than looked up. A layout with a
      // different root type throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      // space_bottom must be present, though no field keeps it.
      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tv_font_color_reset;
      TextView tvFontColorReset = ViewBindings.findChildViewById(rootView, id);
      if (tvFontColorReset == null) {
        break missingId;
      }

      id = R.id.tv_high_light_color_reset;
      TextView tvHighLightColorReset = ViewBindings.findChildViewById(rootView, id);
      if (tvHighLightColorReset == null) {
        break missingId;
      }

      // scrollView is passed twice, once as the root and once as the public field.
      return new ViewColorChangeBinding(scrollView, fontColor, fontHighLightColor,
          scrollView, tvFontColorReset, tvHighLightColorReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
