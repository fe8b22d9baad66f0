// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: makes the tool for a drag on
// the canvas.
package com.evernote.skitchkit.views.active;

import com.evernote.skitchkit.views.state.EditorState;

public interface AnnotationViewProducer {
    ActiveTool createDrawingTool(EditorState state);
}
