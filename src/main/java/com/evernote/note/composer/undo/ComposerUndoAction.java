package com.evernote.note.composer.undo;

import com.evernote.note.composer.richtext.RichTextComposerNative;

/**
 * An action on the composer's list of blocks rather than inside one block.
 */
public abstract class ComposerUndoAction extends UndoAction {

  protected ComposerUndoAction(int index, Class<?> kind) {
    super(index, kind);
  }

  @Override
  public boolean isViewAction() {
    return false;
  }

  public abstract boolean undo(RichTextComposerNative composer);

  public abstract boolean redo(RichTextComposerNative composer);
}
