/*
 * Adds and removes the editor's character styles on a Spannable and finds line starts. Each remove
 * method builds a matcher for one kind of span and hands it to removeSpans. removeSpans lifts
 * every matching span off the range and uses copyOf to put fresh spans back on the parts outside
 * it. Highlight spans use the note highlight colour unless another colour is given.
 */
package com.evernote.note.composer.richtext;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Applies and removes the editor's character styles (bold, italic, underline, highlight) on a range
 * of text, and finds line offsets.
 */
public final class SpanUtils {
    /** The background of a highlight, as notes store it (rgb(255, 250, 165)). */
    public static final int HIGHLIGHT_COLOR = 0xFFFFFAA5;

    private interface SpanMatcher {
        boolean matches(Object span);
    }

    private SpanUtils() {
    }

    public static EvernoteHighlightSpan createHighlightSpan() {
        return createHighlightSpan(HIGHLIGHT_COLOR);
    }

    public static EvernoteHighlightSpan createHighlightSpan(int color) {
        return new EvernoteHighlightSpan(color);
    }

    public static void applySpan(Spannable text, Object span, int start, int end, int flags) {
        text.setSpan(span, start, end, flags);
    }

    /**
     * True when any EvernoteReadOnlySpan overlaps [start, end].
     */
    public static boolean hasReadOnlySpan(Spanned text, int start, int end) {
        return text.getSpans(start, end, EvernoteReadOnlySpan.class).length > 0;
    }

    public static void removeBold(Spannable text, int start, int end) {
        removeStyle(text, start, end, Typeface.BOLD);
    }

    public static void removeItalic(Spannable text, int start, int end) {
        removeStyle(text, start, end, Typeface.ITALIC);
    }

    public static void removeUnderline(Spannable text, int start, int end) {
        removeSpans(text, start, end, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof UnderlineSpan;
            }
        });
    }

    public static void removeHighlight(Spannable text, int start, int end) {
        removeSpans(text, start, end, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof EvernoteHighlightSpan;
            }
        });
    }

    private static void removeStyle(Spannable text, int start, int end, final int style) {
        removeSpans(text, start, end, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                // Only an exact style value matches, so removeBold leaves a StyleSpan holding bold
                // and italic together in place.
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == style;
            }
        });
    }

    /**
     * Takes the matching spans off [start, end]. The parts of a span outside the range stay; the part
     * before it no longer grows with text typed at start.
     */
    private static void removeSpans(Spannable text, int start, int end, SpanMatcher matcher) {
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!matcher.matches(span)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            // The original is removed before the remainders are set, and the remainders are new
            // span objects. Setting the same object again would move it rather than add a second
            // range. Example: bold on [0, 10] with [3, 6] removed leaves bold on [0, 3] and on [6,
            // 10], the latter with the original flags.
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(copyOf(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copyOf(span), end, spanEnd, flags);
            }
        }
    }

    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof EvernoteHighlightSpan) {
            return createHighlightSpan(((EvernoteHighlightSpan) span).getBackgroundColor());
        }
        // The matchers accept only StyleSpan, EvernoteHighlightSpan and UnderlineSpan, so any span
        // reaching this line is an underline.
        return new UnderlineSpan();
    }

    /** The offset where the line holding position begins. */
    public static int getLineOffset(CharSequence text, int position) {
        // Clamping to the last index makes positions at or past the end work; on empty text i
        // starts at -1 and the result is 0. Example: "ab\ncd" at position 4 steps back over 'd'
        // and 'c' to the newline at 2 and returns 3.
        int i = Math.min(position, text.length() - 1);
        while (i >= 0 && text.charAt(i) != '\n') {
            i--;
        }
        return i + 1;
    }

    /** Deletes the text from start to the end. */
    public static void clearFrom(Editable text, int start) {
        // start must lie within [0, length] for the delete.
        text.delete(start, text.length());
    }
}
