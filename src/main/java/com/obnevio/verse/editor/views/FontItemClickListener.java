package com.obnevio.verse.editor.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Mode 0 expects layout to be a FontColorView, any other mode a FontHighlightView; a mismatch
 * throws ClassCastException on click.
 */
public final class FontItemClickListener implements AdapterView.OnItemClickListener {
  public final int mode;
  public final LinearLayout layout;

  public FontItemClickListener(LinearLayout paramLinearLayout, int paramInt) {
    this.mode = paramInt;
    this.layout = paramLinearLayout;
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    if (this.mode != 0) {
      FontHighlightView.onColorSelected((FontHighlightView)this.layout, paramView, paramInt);
      return;
    } 
    FontColorView.onColorSelected((com.obnevio.verse.editor.views.FontColorView)this.layout, paramView, paramInt);
  }
}
