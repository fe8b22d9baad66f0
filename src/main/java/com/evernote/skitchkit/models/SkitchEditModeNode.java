package com.evernote.skitchkit.models;

import com.evernote.skitchkit.views.SkitchActiveDrawingView;

/**
 * Proxy put in place of a node while it is being edited.
 */
public interface SkitchEditModeNode {

    /**
     * Returns the node originally represented by this proxy object.
     */
    SkitchDomNode getWrappedNode();

    /**
     * Starts editing the wrapped node in the given view.
     */
    void startEdit(SkitchActiveDrawingView view);
}
