package com.evernote.note.composer.richtext;

import com.evernote.note.composer.richtext.Views.RichTextBlock;
import com.evernote.note.composer.undo.UndoHistory;
import com.evernote.note.composer.undo.UndoManager;

/**
 * What the blocks of a composer ask of it: its undo history, typing above a non-text block and
 * taking focus.
 */
public class EditorCallback {

  private final RichTextComposer<?> composer;

  public EditorCallback(RichTextComposer<?> composer) {
    this.composer = composer;
  }

  /** The composer's undo manager; null while it has none. */
  public UndoManager getUndoManager() {
    UndoHistory history = composer.getUndoHistory();
    return history instanceof UndoManager ? (UndoManager) history : null;
  }

  public void onTypeAbove(RichTextBlock block) {
    composer.startTypingAbove(block);
  }

  public void onBlockFocused(RichTextBlock block) {
    composer.setFocussedRvg(block);
  }
}
