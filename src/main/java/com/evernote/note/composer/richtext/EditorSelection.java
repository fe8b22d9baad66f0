package com.evernote.note.composer.richtext;

import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseArray;

/**
 * The text selection of the focused block and the styles at it. Each style (1 bold, 2 italic,
 * 3 underline, 6 highlight) has a formatter that finds and applies it; {@link #bind} shows the
 * styles at the selection on the formatting buttons.
 */
public class EditorSelection {

  /** Finds and applies one text style. */
  public interface Formatter {
    boolean isApplied(Spanned text, int start, int end);

    /** Starts the style at an empty range, so that text typed there takes it. */
    void applyPending(Spannable text, int start, int end);
  }

  private final SparseArray<Formatter> formatters = new SparseArray<>();
  private Spannable text;
  private int start;
  private int end;

  public void registerFormatter(Formatter formatter, int style) {
    formatters.put(style, formatter);
  }

  public void setSelection(Spannable text, int start, int end) {
    this.text = text;
    this.start = start;
    this.end = end;
  }

  public void clear() {
    text = null;
    start = 0;
    end = 0;
  }

  public void setPendingStyle(int style, Spannable text, int start, int end) {
    Formatter formatter = formatters.get(style);
    if (formatter != null && text != null) {
      formatter.applyPending(text, start, end);
    }
  }

  public boolean isApplied(int style) {
    Formatter formatter = formatters.get(style);
    return text != null && formatter != null && formatter.isApplied(text, start, end);
  }

  /** Activates the style buttons of the styles found at the selection. */
  public void bind(EditorHelper helper) {
    helper.setStyleState(isApplied(1), isApplied(2), isApplied(3), isApplied(6));
    helper.setHasSelection(text != null && start != end);
  }
}
