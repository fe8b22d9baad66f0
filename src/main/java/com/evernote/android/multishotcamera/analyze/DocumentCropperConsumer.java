/*
 * Keeps the latest frame and, when the callback asks for a preview of a detected quad, crops that
 * frame to the quad's bounding box, stretches the quad toward the crop's corners, and rotates the
 * result to the JPEG orientation. onNewImage must supply a frame before onNewQuad uses it; both
 * share the stored buffer and size.
 */
package com.evernote.android.multishotcamera.analyze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evernote.android.camera.CameraUtils;
import com.evernote.android.pagecam.AutoCaptureState;
import com.evernote.android.pagecam.DetectedQuad;

import java.nio.ByteBuffer;

public class DocumentCropperConsumer extends PageCamFrameCallback.QuadConsumer {

    private int mWidth, mHeight;
    /**
     * Latest frame bytes, copied into an ARGB_8888 bitmap, so they must hold at least width ×
     * height × 4 bytes.
     */
    private byte[] mRgba;

    public interface Callback {
        boolean computeDocumentPreview();
        void onDocumentComputed(Bitmap bitmap, DetectedQuad quad);
    }

    private final Callback mCallback;

    public DocumentCropperConsumer(final Callback callback) {
        mCallback = callback;
    }

    private Bitmap getDocumentPreview(final DetectedQuad quad) {
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(mRgba));

        int left = quad.getLeft();
        int top = quad.getTop();
        int right = quad.getRight();
        int bottom = quad.getBottom();

        // The crop is the quad's bounding box, which must lie inside the frame or createBitmap
        // throws.
        Bitmap bitmapCropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        Bitmap bitmapQuad = Bitmap.createBitmap(
                bitmapCropped.getWidth(),
                bitmapCropped.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapQuad);
        // A 1×1 mesh has four vertices in row order, matched to points 1 to 4. Each crop corner is
        // pushed outward by how far its quad point sits inside the box, pulling the quad toward
        // the output edges. Example: with left 100, right 300 and point2X 280, the x is 200 + 20 =
        // 220.
        canvas.drawBitmapMesh(
                bitmapCropped,
                1, // width
                1, // height
                new float[] {
                        (quad.getPoint1X() - left) * -1, (quad.getPoint1Y() - top) * -1,
                        (right - quad.getPoint2X()) - left + right, (quad.getPoint2Y() - top) * -1,
                        (quad.getPoint3X() - left) * -1, (bottom - quad.getPoint3Y()) - top + bottom,
                        (right - quad.getPoint4X()) - left + right, (bottom - quad.getPoint4Y()) - top + bottom
                },
                0, // first vertex offset
                null, // colors
                0, // offset
                null); // paint

        // Only a nonzero angle rotates; the filtered rotated bitmap replaces the unrotated one.
        int rotation = CameraUtils.getJpegOrientation();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmapQuad = Bitmap.createBitmap(
                    bitmapQuad, 0, 0,
                    bitmapQuad.getWidth(), bitmapQuad.getHeight(),
                    matrix,
                    true);
        }

        return bitmapQuad;
    }

    @Override
    public void onNewImage(byte[] bytes, int width, int height) {
        mRgba = bytes;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onNewQuad(DetectedQuad detectedQuad, int i, AutoCaptureState autoCaptureState) {
        // Asking first means no bitmaps are allocated for quads when no preview is wanted.
        if (mCallback.computeDocumentPreview()) {
            Bitmap bitmap = getDocumentPreview(detectedQuad);
            mCallback.onDocumentComputed(bitmap, detectedQuad);
        }
    }
}
