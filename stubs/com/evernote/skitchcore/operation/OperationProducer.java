// Stands in for the Skitch core (com.evernote.skitchcore.operation): turns finished tools and popup actions into
// document operations. Tools here draw nothing, so a finished tool makes no operation; deleting a node and setting a
// stamp's label and tail are plain document changes.
package com.evernote.skitchcore.operation;

import com.evernote.markupkit.operations.CanvasOperation;
import com.evernote.markupkit.operations.DocumentOperation;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.views.SkitchActiveDrawingView;
import com.evernote.skitchkit.views.MultiPageView;
import com.evernote.skitchkit.views.active.ActiveTool;
import com.evernote.skitchkit.views.rendering.DrawingVisitorBase;

public class OperationProducer {
    private final SkitchActiveDrawingView view;

    public OperationProducer(SkitchActiveDrawingView view) {
        this.view = view;
    }

    private MultiPageView multiPageView;
    private DrawingVisitorBase graphicsRenderer;

    public void setMultiPageView(MultiPageView multiPageView) {
        this.multiPageView = multiPageView;
    }

    public void setGraphicsRenderer(DrawingVisitorBase graphicsRenderer) {
        this.graphicsRenderer = graphicsRenderer;
    }

    /** The operation a finished tool stands for, or null when it changed nothing. */
    public CanvasOperation createOperation(ActiveTool tool) {
        return null;
    }

    public CanvasOperation createDeleteOperation(final SkitchDomNode node) {
        final SkitchDomDocument document = view.getDocument();
        return new DocumentOperation() {
            @Override
            public void apply() {
                if (document != null && node != null) {
                    document.remove(node);
                }
            }

            @Override
            public void undo() {
                if (document != null && node != null) {
                    document.add(node);
                }
            }
        };
    }

    public CanvasOperation createStampOperation(final SkitchDomStamp stamp, final String text, final Integer tailAngleInDegrees) {
        return new DocumentOperation() {
            private String oldText;
            private Integer oldAngle;

            @Override
            public void apply() {
                oldText = stamp.getText();
                oldAngle = stamp.getTailAngleInDegrees();
                stamp.setText(text);
                stamp.setTailAngleInDegrees(tailAngleInDegrees);
            }

            @Override
            public void undo() {
                stamp.setText(oldText);
                stamp.setTailAngleInDegrees(oldAngle);
            }
        };
    }
}
