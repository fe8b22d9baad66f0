package com.evernote.skitchkit.graphics;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomPoint;
import com.evernote.skitchkit.models.SkitchDomRect;

/**
 * A matrix between document (model) coordinates and another space, able to map the model's own
 * rects and points.
 */
public class FrameTransform extends Matrix {

    public FrameTransform() {
    }

    /**
     * Fits the document frame into a view of the given size, centred, keeping its aspect ratio.
     * The frame is only scaled up when upscaleAllowed is set.
     */
    public FrameTransform(int viewHeight, int viewWidth, SkitchDomDocument document, boolean upscaleAllowed) {
        SkitchDomRect frame = document.getFrame();
        if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / frame.getWidth(), viewHeight / frame.getHeight());
        if (!upscaleAllowed && scale > 1f) {
            scale = 1f;
        }
        setTranslate(-frame.getX(), -frame.getY());
        postScale(scale, scale);
        postTranslate((viewWidth - frame.getWidth() * scale) / 2f, (viewHeight - frame.getHeight() * scale) / 2f);
    }

    public void mapRect(SkitchDomRect rect) {
        RectF mapped = rect.getRectF();
        mapRect(mapped);
        rect.setX(mapped.left);
        rect.setY(mapped.top);
        rect.setWidth(mapped.width());
        rect.setHeight(mapped.height());
    }

    public void mapPoint(SkitchDomPoint point) {
        float[] pts = {point.getX(), point.getY()};
        mapPoints(pts);
        point.setX(pts[0]);
        point.setY(pts[1]);
    }

    /** The horizontal offset of the mapped frame in the view. */
    public float getOffsetX() {
        float[] values = new float[9];
        getValues(values);
        return values[MTRANS_X];
    }

    /** The vertical offset of the mapped frame in the view. */
    public float getOffsetY() {
        float[] values = new float[9];
        getValues(values);
        return values[MTRANS_Y];
    }

    /** The scale from model to view units. */
    public float getScale() {
        float[] values = new float[9];
        getValues(values);
        return (float) Math.hypot(values[MSCALE_X], values[MSKEW_Y]);
    }
}
