/*
 * Rotates every node by 90 degrees through the base class. Bitmap pixels are redrawn into a new
 * bitmap with swapped width and height, and the frame and crop rect are mapped by the shared
 * rotation.
 */
package com.evernote.skitchkit.models.traversal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evernote.markup.util.BitmapUtils;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomRect;

/**
 * Rotates all elements 90 degrees to the right.
 */
public class RotateAllElementsRightTraverser extends RotateAllElementsTraverser {

    private static final int ROTATION = 90;

    public RotateAllElementsRightTraverser() {
        super(ROTATION);
    }

    @Override
    public void execute(SkitchDomBitmap bitmap)
    {
        Bitmap bmp = bitmap.getBitmap();
        if (bmp == null) {
            return;
        }
        
        Bitmap result = BitmapUtils.createBitmap("RotateAllElementsRightTraverser", bmp.getHeight(),
                                                                                    bmp.getWidth(), bmp.getConfig());
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.postRotate(mDegrees);
        // A 90 rotation sends (x, y) to (-y, x), which leaves the image at negative x; shifting
        // right by the old height brings it back. For a 200x100 source, (0, 100) goes to (-100, 0)
        // and then to (0, 0).
        matrix.postTranslate(bmp.getHeight(), 0);
        canvas.drawBitmap(bmp, matrix, new Paint());
        bitmap.setBitmap(result);
        bitmap.setNeedingRewriting(true);

        // now also update its frame and crop rect if necessary
        SkitchDomRect frame = bitmap.getFrame();
        mMatrix.mapRect(frame);
        if (bitmap.getCropRect() != null) {
            mMatrix.mapRect(bitmap.getCropRect());
        }
        // The source is recycled only after it has been drawn and the node points at the new
        // bitmap.
        bmp.recycle();
    }
}
