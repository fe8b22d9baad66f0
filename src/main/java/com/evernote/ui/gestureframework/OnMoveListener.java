package com.evernote.ui.gestureframework;

/**
 * Told about the drags an EFrameLayout or EAbsoluteLayout takes (see GestureHelper). Distances are
 * in pixels, measured from where the drag began.
 */
public interface OnMoveListener {

    /** A drag began at (x, y), in the layout's coordinates. */
    void onMoveStarted(float x, float y);

    /** The drag is now (dx, dy) away from where it began. */
    void onMove(float dx, float dy);

    /** The finger went up, or the gesture was cancelled, (dx, dy) away from where it began. */
    void onMoveEnded(float dx, float dy);
}
