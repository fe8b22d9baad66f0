/*
 * Routes an adapter item click to either the highlight handler or the colour handler, choosing by
 * the mode fixed at construction.
 */
package com.obnevio.verse.editor.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public final class FontItemClickListener implements AdapterView.OnItemClickListener {
  public final int mode;
  public final LinearLayout layout;

  public FontItemClickListener(LinearLayout fontView, int clickMode) {
    this.mode = clickMode;
    this.layout = fontView;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // Any nonzero mode casts the layout to FontHighlightView, and only 0 casts it to
    // FontColorView, so a layout of the other type throws ClassCastException here.
    if (this.mode != 0) {
      FontHighlightView.onColorSelected((FontHighlightView)this.layout, view, position);
      return;
    } 
    FontColorView.onColorSelected((com.obnevio.verse.editor.views.FontColorView)this.layout, view, position);
  }
}
