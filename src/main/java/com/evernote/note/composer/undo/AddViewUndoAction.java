/*
 * Records a block added to the composer and keeps the block, so undo and redo move its root view
 * out of and into the composer at the recorded index.
 */
package com.evernote.note.composer.undo;

import com.evernote.note.composer.richtext.RichTextComposerNative;
import com.evernote.note.composer.richtext.Views.RichTextBlock;

/**
 * A block was added to the composer at an index: undo takes it out again, redo puts it back.
 */
public class AddViewUndoAction extends ComposerUndoAction {

  private final RichTextBlock block;

  public AddViewUndoAction(int index, RichTextBlock block) {
    super(index, block.getKind());
    this.block = block;
  }

  @Override
  public UndoActionType getType() {
    return UndoActionType.AddView;
  }

  @Override
  public boolean undo(RichTextComposerNative composer) {
    // Undo refuses unless the root view still sits exactly at the recorded index.
    if (composer.indexOfChild(block.getRootView()) != index) {
      return false;
    }
    composer.removeView(block.getRootView());
    return true;
  }

  @Override
  public boolean redo(RichTextComposerNative composer) {
    // Redo needs a detached view; with 3 children, index 3 appends and index 4 is refused.
    if (block.getRootView().getParent() != null || index > composer.getChildCount()) {
      return false;
    }
    composer.addView(block.getRootView(), index);
    return true;
  }
}
