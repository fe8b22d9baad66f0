// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// turns the live strokes surface's buffers with the display. Rotating surface buffers is a device
// feature no device here has: isSupported answers false and nothing is turned.
package com.evernote.eninkcontrol.surface.zerolatency;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.View;

public final class SurfaceRotation {

    private SurfaceRotation() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static int getDisplayRotation(View view) {
        return view.getDisplay() == null ? 0 : view.getDisplay().getRotation();
    }

    public static void applyDisplayRotation(View view, int rotation) {
    }

    public static void setTransformEnabled(Surface surface, boolean enabled) {
    }

    /** Buffers are never turned here, so the rectangle stays as it is. */
    public static Rect rotateRect(Rect rect, int rotation, int width, int height) {
        return new Rect(rect);
    }

    /** Buffers are never turned here, so the canvas stays as it is. */
    public static void rotateCanvas(Canvas canvas, int rotation, int width, int height) {
    }
}
