package com.evernote.note.composer.undo;

import com.evernote.note.composer.richtext.RichTextComposerNative;
import com.evernote.note.composer.richtext.Views.RichTextBlock;

/**
 * A block was taken out of the composer at an index: undo puts it back, redo takes it out again.
 */
public class RemoveViewUndoAction extends ComposerUndoAction {

  private final RichTextBlock block;

  public RemoveViewUndoAction(int index, RichTextBlock block) {
    super(index, block.getKind());
    this.block = block;
  }

  @Override
  public UndoActionType getType() {
    return UndoActionType.RemoveView;
  }

  @Override
  public boolean undo(RichTextComposerNative composer) {
    if (block.getRootView().getParent() != null || index > composer.getChildCount()) {
      return false;
    }
    composer.addView(block.getRootView(), index);
    return true;
  }

  @Override
  public boolean redo(RichTextComposerNative composer) {
    if (composer.indexOfChild(block.getRootView()) != index) {
      return false;
    }
    composer.removeView(block.getRootView());
    return true;
  }
}
