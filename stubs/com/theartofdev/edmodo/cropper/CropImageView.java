// Stands in for the edmodo image cropper's CropImageView: shows a bitmap under a crop window and saves the cropped part to a Uri; the overlay is field c, the name the code reads by reflection.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.OutputStream;

public class CropImageView extends FrameLayout {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private final ImageView imageView;
    private final CropOverlayView c;
    private Bitmap bitmap;
    private OnCropImageCompleteListener completeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        c = new CropOverlayView(context);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        updateBounds();
    }

    public void setGuidelines(Guidelines guidelines) {
        c.setGuidelines(guidelines);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        c.setAspectRatio(aspectRatioX, aspectRatioY);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBounds();
        }
    }

    private Matrix imageMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    private void updateBounds() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF imageBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix().mapRect(imageBounds);
        c.setBounds(imageBounds);
    }

    /** The part of the bitmap under the crop window (the whole bitmap before layout). */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF rect = new RectF(c.window);
        if (rect.isEmpty()) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            Matrix inverse = new Matrix();
            imageMatrix().invert(inverse);
            inverse.mapRect(rect);
        }
        int x = Math.max(0, Math.round(rect.left));
        int y = Math.max(0, Math.round(rect.top));
        int w = Math.min(bitmap.getWidth() - x, Math.round(rect.width()));
        int h = Math.min(bitmap.getHeight() - y, Math.round(rect.height()));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    /** Crops and writes the image to saveUri off the main thread, then tells the listener on it. */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight, RequestSizeOptions options) {
        Bitmap cropped;
        try {
            cropped = getCroppedImage();
        } catch (RuntimeException e) {
            deliver(new CropResult(null, e));
            return;
        }
        Context context = getContext();
        new Thread(() -> {
            CropResult result;
            try {
                if (cropped == null) {
                    throw new IllegalStateException("No image to crop");
                }
                Bitmap out = cropped;
                if (options != RequestSizeOptions.NONE && reqWidth > 0 && reqHeight > 0) {
                    float scale = Math.min((float) reqWidth / cropped.getWidth(), (float) reqHeight / cropped.getHeight());
                    if (options == RequestSizeOptions.RESIZE_EXACT) {
                        out = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
                    } else if (scale < 1f || options == RequestSizeOptions.RESIZE_FIT) {
                        out = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                                Math.max(1, Math.round(cropped.getHeight() * scale)), true);
                    }
                }
                try (OutputStream stream = context.getContentResolver().openOutputStream(saveUri)) {
                    if (stream == null) {
                        throw new java.io.IOException("Cannot open " + saveUri);
                    }
                    out.compress(format, quality, stream);
                }
                result = new CropResult(saveUri, null);
            } catch (Exception e) {
                result = new CropResult(null, e);
            }
            CropResult done = result;
            new Handler(Looper.getMainLooper()).post(() -> deliver(done));
        }, "crop-save").start();
    }

    private void deliver(CropResult result) {
        if (completeListener != null) {
            completeListener.onCropImageComplete(this, result);
        }
    }
}
