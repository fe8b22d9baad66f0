package com.obnevio.verse.editor.views;

import android.view.View;

/**
 * Mode 0 routes clicks to onTransformItemClick; any other value routes to onModuleItemClick.
 */
public final class ToolbarAltClickListener implements View.OnClickListener {
  public final int mode;
  public final EditorToolbar toolbar;

  public ToolbarAltClickListener(EditorToolbar paramEditorToolbar, int paramInt) {
    this.mode = paramInt;
    this.toolbar = paramEditorToolbar;
  }
  
  public final void onClick(View paramView) {
    switch (this.mode) {
      default:
        EditorToolbar.onModuleItemClick(this.toolbar, paramView);
        return;
      case 0:
        break;
    } 
    EditorToolbar.onTransformItemClick(this.toolbar, paramView);
  }
}
