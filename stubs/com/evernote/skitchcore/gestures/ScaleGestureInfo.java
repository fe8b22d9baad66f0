// Stands in for the Skitch core (com.evernote.skitchcore.gestures): one step of a pinch.
package com.evernote.skitchcore.gestures;

public class ScaleGestureInfo {
    private final float scaleFactor;
    private final float focusX;
    private final float focusY;

    public ScaleGestureInfo(float scaleFactor, float focusX, float focusY) {
        this.scaleFactor = scaleFactor;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }
}
