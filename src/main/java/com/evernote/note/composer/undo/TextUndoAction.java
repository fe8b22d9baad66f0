/*
 * Records one replacement of a block's text and replays it on an Editable: undo puts the old text
 * back over the new range, redo puts the new text back over the old range. The typing flag lets
 * UndoManager merge consecutive typing into one step, and the action round-trips through a bundle,
 * rebuilt as a table action when a row is stored.
 */
package com.evernote.note.composer.undo;

import android.os.Bundle;
import android.text.Editable;

/**
 * A replaced range of a block's text: {@code before} stood at [start, beforeEnd) and
 * {@code after} stands at [start, afterEnd). Replacing restores the spans along with the text.
 */
public class TextUndoAction extends UndoAction {

  protected final CharSequence before;
  protected final CharSequence after;
  protected final int beforeEnd;
  protected final int afterEnd;
  protected final int start;
  protected final boolean typing;

  public TextUndoAction(Object block, int index, CharSequence before, CharSequence after,
      int beforeEnd, int afterEnd, int start, boolean typing) {
    // The kind is the block's class, or null without a block.
    this(block == null ? null : block.getClass(), index, before, after, beforeEnd, afterEnd, start,
        typing);
  }

  TextUndoAction(Class<?> kind, int index, CharSequence before, CharSequence after, int beforeEnd,
      int afterEnd, int start, boolean typing) {
    super(index, kind);
    this.before = before;
    this.after = after;
    this.beforeEnd = beforeEnd;
    this.afterEnd = afterEnd;
    this.start = start;
    this.typing = typing;
  }

  @Override
  public UndoActionType getType() {
    return UndoActionType.TextReplace;
  }

  /** Row of the table cell the text belongs to; -1 outside tables. */
  public int getRowIndex() {
    return -1;
  }

  /** Column of the table cell the text belongs to; -1 outside tables. */
  public int getColumnIndex() {
    return -1;
  }

  /**
   * Example: start 6, before "world" with beforeEnd 11, after "there!" with afterEnd 12; undo
   * replaces [6, 12) of "hello there!" with "world", giving "hello world".
   */
  public boolean undo(Editable text) {
    return replace(text, afterEnd, before);
  }

  public boolean redo(Editable text) {
    return replace(text, beforeEnd, after);
  }

  private boolean replace(Editable text, int end, CharSequence with) {
    // A null text or a range outside the text or reversed returns false with the text untouched; a
    // null replacement deletes the range.
    if (text == null || start < 0 || end > text.length() || start > end) {
      return false;
    }
    text.replace(start, end, with == null ? "" : with);
    return true;
  }

  @Override
  Bundle toBundle() {
    Bundle bundle = baseBundle();
    bundle.putParcelable("before", new ParcelableSpannedText(before));
    bundle.putParcelable("after", new ParcelableSpannedText(after));
    bundle.putInt("beforeEnd", beforeEnd);
    bundle.putInt("afterEnd", afterEnd);
    bundle.putInt("start", start);
    bundle.putBoolean("typing", typing);
    bundle.putInt("row", getRowIndex());
    bundle.putInt("column", getColumnIndex());
    return bundle;
  }

  static TextUndoAction fromBundle(Bundle bundle) {
    // The class loader is set before reading the parcelables so ParcelableSpannedText can be
    // found.
    bundle.setClassLoader(ParcelableSpannedText.class.getClassLoader());
    ParcelableSpannedText before = bundle.getParcelable("before");
    ParcelableSpannedText after = bundle.getParcelable("after");
    Class<?> kind = kindFromBundle(bundle);
    // Without a stored row the default -1 selects a plain text action.
    int row = bundle.getInt("row", -1);
    if (row >= 0) {
      return new TableUndoAction(kind, bundle.getInt("index"), row, bundle.getInt("column"),
          before == null ? null : before.mSpanText, after == null ? null : after.mSpanText,
          bundle.getInt("beforeEnd"), bundle.getInt("afterEnd"), bundle.getInt("start"),
          bundle.getBoolean("typing"));
    }
    return new TextUndoAction(kind, bundle.getInt("index"),
        before == null ? null : before.mSpanText, after == null ? null : after.mSpanText,
        bundle.getInt("beforeEnd"), bundle.getInt("afterEnd"), bundle.getInt("start"),
        bundle.getBoolean("typing"));
  }
}
