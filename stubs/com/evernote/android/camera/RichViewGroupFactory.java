// Stand-in for the maker's camera library (not served by any registry): the mapping between the preview
// view's coordinates and the camera frame's (sensor) coordinates of the running preview.
package com.evernote.android.camera;

import android.graphics.Matrix;

import com.evernote.android.pagecam.DetectedQuad;

public final class RichViewGroupFactory {

    private static final RichViewGroupFactory CURRENT = new RichViewGroupFactory();

    private final Matrix mViewToSensor = new Matrix();
    private final Matrix mSensorToView = new Matrix();

    public static RichViewGroupFactory getCurrent() {
        return CURRENT;
    }

    /**
     * Frames of frameWidth x frameHeight, turned clockwise by rotation degrees, fill the view of
     * viewWidth x viewHeight.
     */
    public synchronized void update(int frameWidth, int frameHeight, int rotation, int viewWidth, int viewHeight) {
        boolean sideways = rotation % 180 != 0;
        float rotatedWidth = sideways ? frameHeight : frameWidth;
        float rotatedHeight = sideways ? frameWidth : frameHeight;
        mSensorToView.reset();
        mSensorToView.postTranslate(-frameWidth / 2f, -frameHeight / 2f);
        mSensorToView.postRotate(rotation);
        mSensorToView.postScale(viewWidth / rotatedWidth, viewHeight / rotatedHeight);
        mSensorToView.postTranslate(viewWidth / 2f, viewHeight / 2f);
        if (!mSensorToView.invert(mViewToSensor)) {
            mViewToSensor.reset();
        }
    }

    /** Sets the matrix to the view-to-sensor mapping. */
    public synchronized void applyTo(Matrix matrix) {
        matrix.set(mViewToSensor);
    }

    /** Moves the quad's corners from frame to view coordinates; false if no mapping is known. */
    public synchronized boolean transform(DetectedQuad quad) {
        if (mSensorToView.isIdentity()) {
            return false;
        }
        float[] points = {quad.getPoint1X(), quad.getPoint1Y(), quad.getPoint2X(), quad.getPoint2Y(),
                quad.getPoint3X(), quad.getPoint3Y(), quad.getPoint4X(), quad.getPoint4Y()};
        mSensorToView.mapPoints(points);
        quad.setPoint1X(Math.round(points[0]));
        quad.setPoint1Y(Math.round(points[1]));
        quad.setPoint2X(Math.round(points[2]));
        quad.setPoint2Y(Math.round(points[3]));
        quad.setPoint3X(Math.round(points[4]));
        quad.setPoint3Y(Math.round(points[5]));
        quad.setPoint4X(Math.round(points[6]));
        quad.setPoint4Y(Math.round(points[7]));
        return true;
    }
}
