// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: the tool a touch on the
// drawing view works with. The defaults are those of a tool that draws nothing and ends on touch up.
package com.evernote.skitchkit.views.active;

import android.view.MotionEvent;

import com.evernote.skitchcore.gestures.ScaleGestureInfo;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.traversal.SkitchCurrentDrawingVisitor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;
import com.evernote.skitchkit.models.traversal.Traversable;

public interface ActiveTool extends Traversable, ActiveRenderable {
    default boolean isFinishedOnTouchUp() {
        return true;
    }

    default boolean isFinishedOnNewScale() {
        return true;
    }

    default boolean isFinishedOnScaleEnd() {
        return true;
    }

    default boolean isWrappingCurrentNode() {
        return getWrappedNode() != null;
    }

    default SkitchDomNode getWrappedNode() {
        return null;
    }

    default boolean isDraggableWhileDrawing() {
        return false;
    }

    default void onSingleTapUp(MotionEvent event) {
    }

    default void onNewPoint(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Traversable touched) {
    }

    default void onScale(ScaleGestureInfo scaleInfo) {
    }

    default void finish() {
    }

    default void wipeDelayedDrawingState() {
    }

    @Override
    default void acceptVisitor(SkitchDomVisitor visitor) {
    }

    @Override
    default void acceptVisitor(SkitchCurrentDrawingVisitor visitor) {
        visitor.execute((ActiveRenderable) this);
    }
}
