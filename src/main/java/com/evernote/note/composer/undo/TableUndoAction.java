/*
 * Records a text replacement inside one table cell, adding the row and column so they are saved in
 * its bundle and bring back a table action when restored.
 */
package com.evernote.note.composer.undo;

/**
 * A replaced range of the text of one table cell (row, column) of a table block.
 */
public class TableUndoAction extends TextUndoAction {

  private final int row;
  private final int column;

  public TableUndoAction(Object block, int index, int row, int column, CharSequence before,
      CharSequence after, int beforeEnd, int afterEnd, int start, boolean typing) {
    // A null block gives a null kind.
    this(block == null ? null : block.getClass(), index, row, column, before, after, beforeEnd,
        afterEnd, start, typing);
  }

  TableUndoAction(Class<?> kind, int index, int row, int column, CharSequence before,
      CharSequence after, int beforeEnd, int afterEnd, int start, boolean typing) {
    super(kind, index, before, after, beforeEnd, afterEnd, start, typing);
    this.row = row;
    this.column = column;
  }

  @Override
  public int getRowIndex() {
    return row;
  }

  @Override
  public int getColumnIndex() {
    return column;
  }
}
