// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering): the visitor the live drawing
// view draws with.
package com.evernote.skitchkit.views.rendering;

public interface SkitchDrawingVisitor extends DrawingVisitorBase {
    void setShowingAnnotations(boolean showingAnnotations);
}
