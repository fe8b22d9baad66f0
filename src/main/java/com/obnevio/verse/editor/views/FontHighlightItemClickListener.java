package com.obnevio.verse.editor.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the clicked item view and its adapter position to the highlight view.
 */
public final class FontHighlightItemClickListener implements AdapterView.OnItemClickListener {
  public final FontHighlightView fontHighlightView;

  public FontHighlightItemClickListener(FontHighlightView paramFontHighlightView) {
    this.fontHighlightView = paramFontHighlightView;
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    FontHighlightView.onColorSelected(this.fontHighlightView, paramView, paramInt);
  }
}
