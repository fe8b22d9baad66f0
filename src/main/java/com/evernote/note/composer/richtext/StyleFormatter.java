/*
 * Checks and applies one style code, fixed at construction, for EditorSelection. isApplied asks
 * whether a single span of that style covers the cursor or selection, and applyPending puts a new
 * span of it on a range. Codes other than 1, 2, 3 and 6 match nothing and apply nothing.
 */
package com.evernote.note.composer.richtext;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Finds and applies one of the editor's text styles: 1 bold, 2 italic, 3 underline, 6 highlight.
 */
public class StyleFormatter implements EditorSelection.Formatter {

  private final int style;

  public StyleFormatter(int style) {
    this.style = style;
  }

  @Override
  public boolean isApplied(Spanned text, int start, int end) {
    // A cursor shows the style of the character before it.
    int from = start == end && start > 0 ? start - 1 : start;
    // Example: a cursor at 5 checks [4, 5], and a cursor at 0 checks [0, 0]. A selection [2, 6]
    // needs one span covering all of it, so two adjacent bold spans give false.
    int to = Math.max(end, from + (start == end && start > 0 ? 1 : 0));
    for (Object span : text.getSpans(from, to, Object.class)) {
      if (matches(span) && text.getSpanStart(span) <= from && text.getSpanEnd(span) >= to) {
        return true;
      }
    }
    return false;
  }

  private boolean matches(Object span) {
    switch (style) {
      case 1:
        // Bit tests make a bold-italic span count as both bold and italic.
        return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.BOLD) != 0;
      case 2:
        return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.ITALIC) != 0;
      case 3:
        return span instanceof UnderlineSpan;
      case 6:
        return span instanceof EvernoteHighlightSpan;
      default:
        return false;
    }
  }

  @Override
  public void applyPending(Spannable text, int start, int end) {
    Object span;
    switch (style) {
      case 1:
        span = new StyleSpan(Typeface.BOLD);
        break;
      case 2:
        span = new StyleSpan(Typeface.ITALIC);
        break;
      case 3:
        span = new UnderlineSpan();
        break;
      case 6:
        span = SpanUtils.createHighlightSpan();
        break;
      default:
        return;
    }
    // Being inclusive at both ends, the span grows with text typed at either edge. A zero-length
    // span at a cursor therefore takes up whatever is typed next.
    text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
  }
}
