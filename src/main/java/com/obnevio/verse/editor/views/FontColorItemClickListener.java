package com.obnevio.verse.editor.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the clicked item view and its adapter position to the colour view.
 */
public final class FontColorItemClickListener implements AdapterView.OnItemClickListener {
  public final FontColorView fontColorView;

  public FontColorItemClickListener(FontColorView paramFontColorView) {
    this.fontColorView = paramFontColorView;
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    FontColorView.onColorSelected(this.fontColorView, paramView, paramInt);
  }
}
