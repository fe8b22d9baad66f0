// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: the drawing and tap tools of
// the drawing view. Node editors (text, stamp labels) are not shipped, so no node opens for editing.
package com.evernote.skitchkit.views.active;

import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchEditModeNode;
import com.evernote.skitchkit.views.SkitchActiveDrawingView;
import com.evernote.skitchkit.views.state.EditorState;

public class AnnotationViewProducerImpl implements AnnotationViewProducer {
    private final SkitchActiveDrawingView view;

    public AnnotationViewProducerImpl(SkitchActiveDrawingView view) {
        this.view = view;
    }

    @Override
    public ActiveTool createDrawingTool(EditorState state) {
        return new ActiveDrawingTool(state, view.getResources());
    }

    public ActiveTool createTapTool(EditorState state) {
        return createDrawingTool(state);
    }

    public SkitchEditModeNode createEditModeNode(SkitchDomNode node, SkitchActiveDrawingView view) {
        return null;
    }
}
