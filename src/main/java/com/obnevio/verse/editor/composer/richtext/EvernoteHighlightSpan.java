/*
 * Background-color span built with color 0, an ARGB value whose alpha is zero.
 */
package com.obnevio.verse.editor.composer.richtext;

import android.text.style.BackgroundColorSpan;

public class EvernoteHighlightSpan extends BackgroundColorSpan {
    protected EvernoteHighlightSpan() {
        super(0);
    }
}
