// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// an offscreen bitmap with its canvas, the size of the live strokes surface.
package com.evernote.eninkcontrol.surface.zerolatency;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;

public class OffscreenBuffer {

    public final Canvas canvas = new Canvas();
    private Bitmap bitmap;

    public void resize(int width, int height) {
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
    }

    /** Draws the buffer's {@code area} onto {@code target} at the same place. */
    public void copyTo(Canvas target, Rect area) {
        if (bitmap != null && target != null) {
            target.drawBitmap(bitmap, area, area, null);
        }
    }

    /** Clears {@code area}, or the whole buffer when it is null. */
    public void clear(Rect area) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        if (area != null) {
            canvas.clipRect(area);
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }
}
