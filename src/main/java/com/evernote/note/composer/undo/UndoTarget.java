package com.evernote.note.composer.undo;

/**
 * Whoever replays the actions an {@link UndoManager} records.
 */
public interface UndoTarget {

  boolean applyUndo(UndoAction action);

  boolean applyRedo(UndoAction action);
}
