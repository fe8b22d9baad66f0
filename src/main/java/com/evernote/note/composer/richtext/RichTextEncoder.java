/*
 * Writes a Spanned editor text as ENML, one segment at a time between span boundaries. For each
 * segment encode either writes an encrypted span as a single en-crypt element and skips past it,
 * or opens a tag for each styling span, writes the characters and closes the tags in reverse
 * order. appendEscaped does the escaping for text, attribute values and cipher text.
 * appendAttribute and toCssColor format attribute values. No state is kept between calls.
 */
package com.evernote.note.composer.richtext;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the text of an editor block as ENML: the styles of its spans as inline tags (b, i, u, s,
 * a, span with colours), encrypted sections as en-crypt, line breaks as br, and the characters
 * XML reserves escaped.
 */
public final class RichTextEncoder {

    private RichTextEncoder() {
    }

    /** Appends the ENML of {@code text} to {@code out}. */
    public static void encode(Spanned text, StringBuilder out) {
        int length = text.length();
        int start = 0;
        while (start < length) {
            // No span begins or ends inside [start, next), so every span found there covers the
            // whole segment. Its tags can therefore wrap the segment's characters. For "abc" with
            // bold on [0, 3) and underline on [1, 2), the segments are [0, 1), [1, 2) and [2, 3),
            // and bold is reopened in each.
            int next = text.nextSpanTransition(start, length, Object.class);
            EvernoteEncryptedTextSpan[] crypts = text.getSpans(start, next, EvernoteEncryptedTextSpan.class);
            if (crypts.length > 0) {
                // an encrypted section is written once, as its stored cipher text
                EvernoteEncryptedTextSpan crypt = crypts[0];
                out.append("<en-crypt");
                appendAttribute(out, "hint", crypt.mHint);
                appendAttribute(out, "cipher", crypt.mCipher);
                appendAttribute(out, "length", crypt.mCipherLen);
                out.append(">");
                if (crypt.mEncryptedText != null) {
                    char[] chars = crypt.mEncryptedText.toCharArray();
                    appendEscaped(out, null, 0, chars.length, chars);
                }
                out.append("</en-crypt>");
                // Jumping to the span's end keeps the plain characters under the encrypted section
                // out of the output. max stops start from ever moving backwards.
                start = Math.max(next, text.getSpanEnd(crypt));
                continue;
            }
            Object[] spans = text.getSpans(start, next, Object.class);
            StringBuilder closing = new StringBuilder();
            for (Object span : spans) {
                // A zero-length span covers no characters and would only give an empty tag pair.
                if (text.getSpanStart(span) == text.getSpanEnd(span)) {
                    continue;
                }
                String tag = null;
                if (span instanceof StyleSpan) {
                    int style = ((StyleSpan) span).getStyle();
                    // One StyleSpan can carry both bits (bold 1, italic 2): style 3 opens <b><i>
                    // and closes </i></b>.
                    if ((style & 1) != 0) {
                        out.append("<b>");
                        closing.insert(0, "</b>");
                    }
                    if ((style & 2) != 0) {
                        out.append("<i>");
                        closing.insert(0, "</i>");
                    }
                } else if (span instanceof UnderlineSpan) {
                    tag = "u";
                    out.append("<u>");
                } else if (span instanceof StrikethroughSpan) {
                    tag = "s";
                    out.append("<s>");
                } else if (span instanceof URLSpan) {
                    tag = "a";
                    out.append("<a");
                    appendAttribute(out, "href", ((URLSpan) span).getURL());
                    out.append(">");
                } else if (span instanceof BackgroundColorSpan) {
                    tag = "span";
                    out.append("<span style=\"background-color: ")
                            .append(toCssColor(((BackgroundColorSpan) span).getBackgroundColor())).append(";\">");
                } else if (span instanceof ForegroundColorSpan) {
                    tag = "span";
                    out.append("<span style=\"color: ")
                            .append(toCssColor(((ForegroundColorSpan) span).getForegroundColor())).append(";\">");
                }
                // Spans of other kinds leave tag null and add no markup. Inserting at the front of
                // closing puts the closing tags in reverse opening order, e.g. <u><s>…</s></u>.
                if (tag != null) {
                    closing.insert(0, "</" + tag + ">");
                }
            }
            for (int i = start; i < next; i++) {
                char c = text.charAt(i);
                // A newline becomes a br element; appendEscaped would drop it as a control
                // character.
                if (c == '\n') {
                    out.append("<br/>");
                } else if (text.getSpans(i, i + 1, EvernoteImageSpan.class).length > 0) {
                    // the lock icon of a decrypted section is no content of its own
                    continue;
                } else {
                    // Each character is escaped on its own, so reserved characters become entities
                    // and control characters other than tab are dropped.
                    appendEscaped(out, null, 0, 1, new char[]{c});
                }
            }
            out.append(closing);
            start = next;
        }
    }

    /**
     * Appends {@code chars[start, start + length)} with the characters XML reserves escaped, to
     * {@code writer} when one is given, else to {@code out}.
     */
    public static void appendEscaped(StringBuilder out, @Nullable Writer writer, int start, int length, char[] chars) {
        // With a writer, the escaped text is collected in a fresh builder and written in one call,
        // and out is left untouched.
        StringBuilder target = writer != null ? new StringBuilder() : out;
        for (int i = start; i < start + length; i++) {
            char c = chars[i];
            switch (c) {
                // Example: a<"b"> & c becomes a&lt;&quot;b&quot;&gt; &amp; c. Apostrophes pass
                // through unescaped, which works because appendAttribute wraps values in double
                // quotes.
                case '&':
                    target.append("&amp;");
                    break;
                case '<':
                    target.append("&lt;");
                    break;
                case '>':
                    target.append("&gt;");
                    break;
                case '"':
                    target.append("&quot;");
                    break;
                default:
                    // control characters other than tab have no place in ENML
                    if (c >= ' ' || c == '\t') {
                        target.append(c);
                    }
                    break;
            }
        }
        if (writer != null) {
            try {
                writer.write(target.toString());
            } catch (IOException e) {
                // The writer's IOException is rethrown unchecked, so a failed write ends the
                // encoding with an exception.
                throw new IllegalStateException(e);
            }
        }
    }

    private static void appendAttribute(StringBuilder out, String name, @Nullable String value) {
        // A null value leaves the attribute out rather than writing it empty.
        if (value == null) {
            return;
        }
        char[] chars = value.toCharArray();
        out.append(' ').append(name).append("=\"");
        appendEscaped(out, null, 0, chars.length, chars);
        out.append('"');
    }

    private static String toCssColor(int color) {
        // The mask drops the alpha byte and %06x pads to six hex digits: 0xFFFFFAA5 gives #fffaa5,
        // and 0xFF0000FF gives #0000ff.
        return String.format("#%06x", color & 0xFFFFFF);
    }
}
