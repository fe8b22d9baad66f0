// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: moves or scales the active
// node. The moving is not shipped, so the node stays where it is.
package com.evernote.skitchkit.views.active;

import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.views.state.EditorState;

public class ActiveTranslateTool implements ActiveTool {
    private final TranslateViewProducer producer;
    private final EditorState state;

    public ActiveTranslateTool(TranslateViewProducer producer, EditorState state) {
        this.producer = producer;
        this.state = state;
    }

    @Override
    public SkitchDomNode getWrappedNode() {
        return state.getActiveNode();
    }
}
