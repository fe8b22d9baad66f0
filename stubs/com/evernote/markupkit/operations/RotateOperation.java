// Stands in for the markup kit's operations (com.evernote.markupkit.operations): turns the whole document a quarter
// turn (clockwise for Path.Direction.CW) with the tree's rotate traversers; undo turns it back.
package com.evernote.markupkit.operations;

import android.graphics.Path;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.traversal.RotateAllElementsLeftTraverser;
import com.evernote.skitchkit.models.traversal.RotateAllElementsRightTraverser;
import com.evernote.skitchkit.views.state.EditorState;

public class RotateOperation extends DocumentOperation {
    private final Path.Direction direction;
    private final EditorState state;

    public RotateOperation(Path.Direction direction, EditorState state) {
        this.direction = direction;
        this.state = state;
    }

    private void rotate(boolean clockwise) {
        SkitchDomDocument document = state.getDocument();
        if (document == null) {
            return;
        }
        if (clockwise) {
            new RotateAllElementsRightTraverser().execute(document);
        } else {
            new RotateAllElementsLeftTraverser().execute(document);
        }
        state.setDefaultZoomLevel();
    }

    @Override
    public void apply() {
        rotate(direction == Path.Direction.CW);
    }

    @Override
    public void undo() {
        rotate(direction != Path.Direction.CW);
    }
}
