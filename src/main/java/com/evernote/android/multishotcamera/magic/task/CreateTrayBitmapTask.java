/*
 * Builds the grayscale tray thumbnail of an image. The RAW data is fetched through the cache. Then
 * either the caller's bitmap is used, or a new one is decoded at tray size and rotated by its EXIF
 * orientation. The grayscale result is stored under a PROCESSING/TRAY key, where TrayBitmapCreator
 * can reuse it, and its size is stored under the PROCESSING/DEFAULT key. It is returned with the
 * image id; the task returns null when no RAW data is available.
 */
package com.evernote.android.multishotcamera.magic.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.evernote.android.bitmap.BitmapSize;
import com.evernote.android.bitmap.FileSharingAppAdapter;
import com.evernote.android.multishotcamera.ExifData;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache;
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey;
import com.evernote.shared.base.core.logging.Logger2;

public class CreateTrayBitmapTask extends MagicImageTask<CreateTrayBitmapTask.Result> {

    /**
     * When non-null, decoding and rotation are skipped, but the bitmap is still converted to
     * grayscale.
     */
    private final Bitmap mExistingBitmap;

    public CreateTrayBitmapTask(@NonNull MagicImage magicImage, Bitmap existingTrayBitmapToReuse) {
        super(magicImage.getId());
        mExistingBitmap = existingTrayBitmapToReuse;
    }

    /**
     * Draws the source through a zero-saturation color matrix into a new ARGB_8888 bitmap of the
     * same size; the source bitmap is left unchanged.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    @Override
    protected Result execute() {
        MagicImage image = getImage(this);

        FileSharingAppAdapter imageWrapper = MagicBitmapCache.instance().getCache()
                .getBitmapData(MagicCacheKey.from(image, ImageMode.RAW, 0), true, image);
        if (imageWrapper != null) {
            Bitmap bitmap = mExistingBitmap;
            if (bitmap == null) {
                // Orientation comes from the source data, because the decoded bitmap itself
                // carries no EXIF rotation.
                int orientation = ExifData.getOrientation(imageWrapper.getSource());
                // Same 80% of tray height as MagicBitmapCache.getTraySize; a 100px tray gives 80.
                int traySize = (int) (getApplicationContext().getResources().getDimension(R.dimen.amsc_magic_tray_height) * 0.80f);
                bitmap = imageWrapper.getDecoder().decode(traySize, traySize, Integer.MAX_VALUE, Integer.MAX_VALUE, null, null);

                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    // For 90 or 270 degrees the width and height swap, so the stored size below
                    // reflects the rotated bitmap.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
            }

            bitmap = toGrayscale(bitmap);
            // The size is taken after rotation and grayscale conversion, so it matches the bitmap
            // stored next.
            final BitmapSize processingBitmapSize = new BitmapSize(bitmap.getWidth(), bitmap.getHeight());
            MagicBitmapCache.instance().getCache().putBitmap(MagicCacheKey.from(image, ImageMode.PROCESSING, 0, MagicCacheKey.BitmapMode.TRAY), true, bitmap);
            // Only the size is recorded under the DEFAULT key, not the bitmap itself.
            MagicBitmapCache.instance().getCache().putBitmapSize(MagicCacheKey.from(image, ImageMode.PROCESSING, 0, MagicCacheKey.BitmapMode.DEFAULT), true, processingBitmapSize);

            return new Result(bitmap, mImageId);
        }
        Logger2.warn("imageWrapper is null");
        return null;
    }


    /**
     * Carries the grayscale bitmap and the image id.
     */
    public static final class Result {

        private final Bitmap mBitmap;
        private final long mImageId;

        private Result(Bitmap bitmap, long imageId) {
            mBitmap = bitmap;
            mImageId = imageId;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Resolved by id on each call, so this can be null once the image has been removed.
         */
        public MagicImage getMagicImage() {
            return getImage(mImageId);
        }
    }
}
