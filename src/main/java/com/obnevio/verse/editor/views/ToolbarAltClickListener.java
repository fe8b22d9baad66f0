/*
 * Sends a toolbar click to EditorToolbar.onTransformItemClick when mode is 0, and to
 * onModuleItemClick for any other mode, passing the stored toolbar and the clicked view.
 */
package com.obnevio.verse.editor.views;

import android.view.View;

public final class ToolbarAltClickListener implements View.OnClickListener {
  public final int mode;
  public final EditorToolbar toolbar;

  public ToolbarAltClickListener(EditorToolbar editorToolbar, int clickMode) {
    this.mode = clickMode;
    this.toolbar = editorToolbar;
  }
  
  public final void onClick(View v) {
    switch (this.mode) {
      default:
        EditorToolbar.onModuleItemClick(this.toolbar, v);
        return;
      case 0:
        break;
    } 
    EditorToolbar.onTransformItemClick(this.toolbar, v);
  }
}
