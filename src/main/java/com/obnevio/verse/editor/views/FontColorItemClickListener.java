/*
 * Forwards each item click in an adapter view to FontColorView.onColorSelected, passing the stored
 * FontColorView with the clicked row's view and position.
 */
package com.obnevio.verse.editor.views;

import android.view.View;
import android.widget.AdapterView;

public final class FontColorItemClickListener implements AdapterView.OnItemClickListener {
  public final FontColorView fontColorView;

  public FontColorItemClickListener(FontColorView colorView) {
    this.fontColorView = colorView;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    FontColorView.onColorSelected(this.fontColorView, view, position);
  }
}
