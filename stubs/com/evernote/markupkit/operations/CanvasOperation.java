// Stands in for the markup kit's operations (com.evernote.markupkit.operations): one undoable change of a document.
package com.evernote.markupkit.operations;

public interface CanvasOperation {
    void apply();

    /** Takes the change back again. */
    void undo();

    boolean shouldAddToBackstack();

    boolean shouldRemoveCurrentDrawingViewWithDelay();

    boolean shouldRemoveCurrentDrawingViewImmediately();

    boolean shouldResetToDefaultTool();
}
