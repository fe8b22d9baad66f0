package com.evernote.context;

/**
 * The component of the note context cards; the card header's log is named after it.
 */
public interface ContextComponent {
}
