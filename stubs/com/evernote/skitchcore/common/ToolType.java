// Stands in for the Skitch core (com.evernote.skitchcore.common): the markup editor's tools.
package com.evernote.skitchcore.common;

public enum ToolType {
    ARROW,
    CIRCLE,
    LINE,
    MARKER,
    PEN,
    RECTANGLE,
    ROUND_RECT,
    STAMP,
    PIXELATOR,
    PAN,
    TEXT,
    CROP
}
