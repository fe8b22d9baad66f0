// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering): a renderer a view draws with.
package com.evernote.skitchkit.views.rendering;

public interface DrawingVisitor {
    void setDrawingEnabled(boolean drawingEnabled);
}
