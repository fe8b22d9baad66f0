/*
 * Builds the contextual popup for a node and measures it, and computes the view point it should
 * hang from. Both anchor methods take the node's model frame, map it through the model-to-view
 * transform and read its top or bottom centre. The producer, renderer and transform come in
 * through setters after construction. The transform has to be set before anchors are asked for, or
 * they come back in model coordinates.
 */
package com.evernote.skitchkit.views.contextualpopup;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.evernote.skitchcore.operation.OperationProducer;
import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomPoint;
import com.evernote.skitchkit.models.SkitchDomRect;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;

/**
 * Picks the contextual popup for the active node (the label/tail popup for a stamp, the style
 * popup for text; other nodes have none) and where it is anchored: above the node's frame, or
 * below it when there is no room above.
 */
public class PopupStateManager {
    /**
     * Only used for its context, which each new popup is built with.
     */
    private final ContextualPopupView popupView;
    private OperationProducer operationProducer;
    private RenderConfig stampRenderer;
    private FrameTransform modelToViewTransform;

    public PopupStateManager(ContextualPopupView popupView) {
        this.popupView = popupView;
    }

    public void setOperationProducer(OperationProducer operationProducer) {
        this.operationProducer = operationProducer;
    }

    public void setStampRenderer(RenderConfig stampRenderer) {
        this.stampRenderer = stampRenderer;
    }

    public void setModelToViewTransform(FrameTransform modelToViewTransform) {
        this.modelToViewTransform = modelToViewTransform;
    }

    /**
     * Returns null for any node that is neither a stamp nor text, so callers must check. A stamp
     * popup gets the stamp's own text and the operation producer, which it needs to turn label
     * edits into operations.
     */
    public AbstractContextualNodePopup createPopup(SkitchDomNode node) {
        AbstractContextualNodePopup popup = null;
        if (node instanceof SkitchDomStamp) {
            SkitchDomStamp stamp = (SkitchDomStamp) node;
            popup = new ContextualStampPopup(popupView.getContext(), stamp, stamp.getText(), operationProducer);
        } else if (node instanceof SkitchDomText) {
            popup = new ContextualTextPopup(popupView.getContext(), (SkitchDomText) node);
        }
        if (popup != null) {
            // UNSPECIFIED on both axes lets the popup take its natural size, so its measured width
            // and height are known before the caller places it.
            popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        return popup;
    }

    /** The same popup, with its caret turned for a place below the node. */
    public AbstractContextualNodePopup createPopupBelow(SkitchDomNode node) {
        AbstractContextualNodePopup popup = createPopup(node);
        if (popup != null) {
            popup.updateBackground();
        }
        return popup;
    }

    /**
     * Gives a stamp its frame, text a zero-size rect at its origin, and any other node (or text
     * without an origin) an empty rect at 0,0.
     */
    private RectF viewFrame(SkitchDomNode node) {
        SkitchDomRect frame = null;
        if (node instanceof SkitchDomStamp) {
            frame = ((SkitchDomStamp) node).getFrame();
        }
        RectF rect;
        if (frame != null) {
            // The frame is copied into a new rect, so mapRect below does not change the rect that
            // getRectF returned.
            rect = new RectF(frame.getRectF());
        } else if (node instanceof SkitchDomText && ((SkitchDomText) node).getOrigin() != null) {
            // text has only its origin; the popup points at it
            SkitchDomPoint origin = ((SkitchDomText) node).getOrigin();
            rect = new RectF(origin.getX(), origin.getY(), origin.getX(), origin.getY());
        } else {
            rect = new RectF();
        }
        // With no transform set the rect stays in model units. With a pure scale of 2, a text
        // origin at (40, 100) becomes the rect (80, 200, 80, 200).
        if (modelToViewTransform != null) {
            modelToViewTransform.mapRect(rect);
        }
        return rect;
    }

    /**
     * The int casts truncate: a frame from left 10 to right 25 with top 7.6 gives centerX 17.5, so
     * the anchor is (17, 7).
     */
    public Point getPopupAnchor(SkitchDomNode node) {
        RectF rect = viewFrame(node);
        return new Point((int) rect.centerX(), (int) rect.top);
    }

    /**
     * The bottom edge of the mapped frame, for a popup placed below the node when there is no room
     * above.
     */
    public Point getPopupAnchorBelow(SkitchDomNode node) {
        RectF rect = viewFrame(node);
        return new Point((int) rect.centerX(), (int) rect.bottom);
    }
}
