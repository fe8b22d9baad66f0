package com.evernote.skitchkit.views;

import android.view.MotionEvent;

import com.evernote.skitchkit.models.SkitchDomNode;

/**
 * Touches on the markup canvas, as the touch routing reports them: the drawing view acts on taps,
 * long presses and drags, the hosting screen on canvas touches, node selection and flings. Each
 * listener overrides the callbacks it needs.
 */
public interface SkitchViewListener {
    default void onTap(SkitchDomNode touchedObject, MotionEvent event) {
    }

    default void onLongPress(SkitchDomNode touchedObject, MotionEvent event) {
    }

    default void onDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, SkitchDomNode touchedObject) {
    }

    default void onCanvasTouched(SkitchDomNode touchedObject, MotionEvent event) {
    }

    default void onNodeSelected(SkitchDomNode node, MotionEvent event) {
    }

    default void onNodeFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, SkitchDomNode activeNode) {
    }
}
