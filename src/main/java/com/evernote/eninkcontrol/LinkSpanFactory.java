package com.evernote.eninkcontrol;

import android.text.style.URLSpan;

import com.evernote.note.composer.richtext.GreenURLSpan;

/** Makes the span that shows a link in note text. */
public final class LinkSpanFactory {

    private LinkSpanFactory() {
    }

    public static URLSpan createLinkSpan(String url) {
        return new GreenURLSpan(url);
    }
}
