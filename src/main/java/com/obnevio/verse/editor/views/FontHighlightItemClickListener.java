/*
 * Forwards each item click in an adapter view to FontHighlightView.onColorSelected, passing the
 * stored FontHighlightView with the clicked row's view and position; the id argument is ignored.
 */
package com.obnevio.verse.editor.views;

import android.view.View;
import android.widget.AdapterView;

public final class FontHighlightItemClickListener implements AdapterView.OnItemClickListener {
  public final FontHighlightView fontHighlightView;

  public FontHighlightItemClickListener(FontHighlightView highlightView) {
    this.fontHighlightView = highlightView;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    FontHighlightView.onColorSelected(this.fontHighlightView, view, position);
  }
}
