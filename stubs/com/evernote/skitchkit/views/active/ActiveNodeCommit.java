// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: shows a node that was just
// let go while it is committed back into the document.
package com.evernote.skitchkit.views.active;

import com.evernote.skitchkit.models.SkitchDomNode;

public class ActiveNodeCommit implements ActiveTool {
    private final SkitchDomNode node;

    public ActiveNodeCommit(SkitchDomNode node) {
        this.node = node;
    }

    @Override
    public SkitchDomNode getWrappedNode() {
        return node;
    }
}
