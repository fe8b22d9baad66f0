// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: the freehand/shape tool of
// the selected tool type. The stroke drawing is not shipped, so it collects no points.
package com.evernote.skitchkit.views.active;

import android.content.res.Resources;

import com.evernote.skitchkit.models.traversal.SkitchCurrentDrawingVisitor;
import com.evernote.skitchkit.views.state.EditorState;

public class ActiveDrawingTool implements ActiveTool {
    private final EditorState state;
    private final Resources resources;

    public ActiveDrawingTool(EditorState state, Resources resources) {
        this.state = state;
        this.resources = resources;
    }

    public EditorState getState() {
        return state;
    }

    @Override
    public void acceptVisitor(SkitchCurrentDrawingVisitor visitor) {
        visitor.execute(this);
    }
}
