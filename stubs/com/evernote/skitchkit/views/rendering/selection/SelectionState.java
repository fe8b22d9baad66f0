// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering): which node is drawn as selected.
package com.evernote.skitchkit.views.rendering.selection;

import com.evernote.skitchkit.models.SkitchDomNode;

public class SelectionState {
    private SkitchDomNode activeNode;

    public SelectionState(SkitchDomNode activeNode) {
        this.activeNode = activeNode;
    }

    public SkitchDomNode getActiveNode() {
        return activeNode;
    }

    public void setActiveNode(SkitchDomNode activeNode) {
        this.activeNode = activeNode;
    }
}
