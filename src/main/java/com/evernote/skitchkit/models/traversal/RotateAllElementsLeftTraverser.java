/*
 * Rotates every node by -90 degrees through the base class. Bitmap nodes are redrawn into a new
 * bitmap with width and height swapped, and their frame and crop rect are mapped by the shared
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
 * Rotates all elements 90 degrees to the left.
 */
public class RotateAllElementsLeftTraverser extends RotateAllElementsTraverser {

    public RotateAllElementsLeftTraverser() {
        super(-90);
    }

    @Override
    public void execute(SkitchDomBitmap bitmap)
    {
        Bitmap bmp = bitmap.getBitmap();
        // With no pixels loaded the node is left as it is, frame and crop rect included.
        if (bmp == null) {
            return;
        }
        
        Bitmap result = BitmapUtils.createBitmap("RotateAllElementsLeftTraverser", bmp.getHeight(),
                                                                                    bmp.getWidth(), bmp.getConfig());
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.postRotate(mDegrees);
        // A -90 rotation sends (x, y) to (y, -x), which leaves the image at negative y; shifting
        // down by the old width brings it back. For a 200x100 source, corner (200, 0) goes to (0,
        // -200) and then to (0, 0).
        matrix.postTranslate(0, bmp.getWidth());
        canvas.drawBitmap(bmp, matrix, new Paint());
        bitmap.setBitmap(result);
        bitmap.setNeedingRewriting(true);

        // now also update its frame and crop rect if necessary
        SkitchDomRect frame = bitmap.getFrame();
        mMatrix.mapRect(frame);
        if (bitmap.getCropRect() != null) {
            mMatrix.mapRect(bitmap.getCropRect());
        }
        bmp.recycle();
    }
}
