package com.evernote.note.composer.richtext;

/**
 * Ties the formatting bar of the editor helper to the composer it formats.
 */
public class FormattingBarCallback {

    protected final RichTextComposer<?> composer;

    public FormattingBarCallback(RichTextComposer<?> composer) {
        this.composer = composer;
    }
}
