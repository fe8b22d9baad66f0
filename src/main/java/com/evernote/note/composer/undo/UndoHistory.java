package com.evernote.note.composer.undo;

/**
 * The undo/redo history of an editor, as its menu and shortcuts use it.
 */
public interface UndoHistory {

  boolean canUndo();

  boolean canRedo();

  boolean undo();

  boolean redo();
}
