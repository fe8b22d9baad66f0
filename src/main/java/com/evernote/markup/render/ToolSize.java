package com.evernote.markup.render;

/**
 * The stroke, arrow and text sizes a markup tool offers, smallest first.
 */
public enum ToolSize {
    SMALL,
    MEDIUM,
    LARGE,
    XLARGE,
    XXLARGE
}
