// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.rendering): the renderer of the live drawing
// view (active node, tool in progress). The live drawing is not shipped, so tools in progress are not drawn.
package com.evernote.skitchkit.views.rendering;

import com.evernote.skitchkit.models.traversal.SkitchCurrentDrawingVisitor;
import com.evernote.skitchkit.views.active.ActiveDrawingTool;
import com.evernote.skitchkit.views.active.ActiveItem;
import com.evernote.skitchkit.views.active.ActiveRenderable;
import com.evernote.skitchkit.views.active.FileSharingAppAdapter;
import com.evernote.skitchkit.views.active.MessageCard;
import com.evernote.skitchkit.views.active.Participant;
import com.evernote.skitchkit.views.active.QaClickListener;
import com.evernote.skitchkit.views.active.RvgTypeRegistry;
import com.evernote.skitchkit.views.active.SocialSearchError;
import com.evernote.skitchkit.views.active.ToolbarController;
import com.evernote.skitchkit.views.active.shapes.ActiveShape;

/**
 * Keeps the selection colour, highlight size and annotations flag it is given and draws as
 * DocumentRenderer does. Each execute overload for a live tool, shape or item has an empty body,
 * unlike the Skitch renderer it stands in for.
 */
public class SkitchDrawingVisitorImpl extends DocumentRenderer implements SkitchDrawingVisitor, SkitchCurrentDrawingVisitor {
    private int selectionColor;
    private float highlightSize;
    private boolean showingAnnotations = true;

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void setHighlightSize(float highlightSize) {
        this.highlightSize = highlightSize;
    }

    @Override
    public void setShowingAnnotations(boolean showingAnnotations) {
        this.showingAnnotations = showingAnnotations;
    }

    @Override
    public void execute(ActiveDrawingTool drawing) {
    }

    @Override
    public void execute(ActiveRenderable drawing) {
    }

    @Override
    public void execute(RvgTypeRegistry drawing) {
    }

    @Override
    public void execute(Participant drawing) {
    }

    @Override
    public void execute(SocialSearchError drawing) {
    }

    @Override
    public void execute(QaClickListener drawing) {
    }

    @Override
    public void execute(ActiveShape drawing) {
    }

    @Override
    public void execute(MessageCard drawing) {
    }

    @Override
    public void execute(FileSharingAppAdapter drawing) {
    }

    @Override
    public void execute(ActiveItem drawing) {
    }

    @Override
    public void execute(ToolbarController drawing) {
    }
}
