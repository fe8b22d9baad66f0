/*
 * Sends a toolbar click to EditorToolbar.onTextItemClick when mode is 0, and to
 * onTransformItemClick for any other mode, passing the stored toolbar and the clicked view.
 */
package com.obnevio.verse.editor.views;

import android.view.View;

public final class ToolbarOtherClickListener implements View.OnClickListener {
  public final int mode;
  public final EditorToolbar toolbar;

  public ToolbarOtherClickListener(EditorToolbar editorToolbar, int clickMode) {
    this.mode = clickMode;
    this.toolbar = editorToolbar;
  }
  
  public final void onClick(View v) {
    switch (this.mode) {
      default:
        EditorToolbar.onTransformItemClick(this.toolbar, v);
        return;
      case 0:
        break;
    } 
    EditorToolbar.onTextItemClick(this.toolbar, v);
  }
}
