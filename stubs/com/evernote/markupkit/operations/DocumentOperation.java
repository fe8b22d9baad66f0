// Stands in for the markup kit's operations (com.evernote.markupkit.operations): the defaults of an operation that
// changes the document and goes on the undo stack.
package com.evernote.markupkit.operations;

public abstract class DocumentOperation implements CanvasOperation {
    @Override
    public boolean shouldAddToBackstack() {
        return true;
    }

    @Override
    public boolean shouldRemoveCurrentDrawingViewWithDelay() {
        return false;
    }

    @Override
    public boolean shouldRemoveCurrentDrawingViewImmediately() {
        return true;
    }

    @Override
    public boolean shouldResetToDefaultTool() {
        return false;
    }
}
