package com.obnevio.verse.editor.views;

import android.view.View;

/**
 * Mode 0 routes clicks to onTextItemClick; any other value routes to onTransformItemClick.
 */
public final class ToolbarOtherClickListener implements View.OnClickListener {
  public final int mode;
  public final EditorToolbar toolbar;

  public ToolbarOtherClickListener(EditorToolbar paramEditorToolbar, int paramInt) {
    this.mode = paramInt;
    this.toolbar = paramEditorToolbar;
  }
  
  public final void onClick(View paramView) {
    switch (this.mode) {
      default:
        EditorToolbar.onTransformItemClick(this.toolbar, paramView);
        return;
      case 0:
        break;
    } 
    EditorToolbar.onTextItemClick(this.toolbar, paramView);
  }
}
