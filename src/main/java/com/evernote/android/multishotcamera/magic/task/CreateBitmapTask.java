/*
 * Loads the bitmap of one magic image from the shared cache as a background task, asking for at
 * least the given width and height. The result holds the bitmap and only the image id. getImage on
 * the result looks the image up again when called.
 */
package com.evernote.android.multishotcamera.magic.task;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache;

public class CreateBitmapTask extends MagicImageTask<CreateBitmapTask.Result> {

    private final int mMinWidth;
    private final int mMinHeight;

    public CreateBitmapTask(@NonNull MagicImage magicImage) {
        // MAX_VALUE minimums ask for the full-size bitmap.
        this(magicImage, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * The minimums are passed unchanged to the cache's getBitmap.
     */
    public CreateBitmapTask(@NonNull MagicImage magicImage, int minWidth, int minHeight) {
        super(magicImage.getId());
        mMinWidth = minWidth;
        mMinHeight = minHeight;
    }

    @Override
    protected Result execute() {
        // The image is resolved by id when the task runs, not when it is built.
        Bitmap bitmap = MagicBitmapCache.instance().getCache().getBitmap(getImage(this), mMinWidth, mMinHeight);
        return new Result(mImageId, bitmap);
    }

    public static final class Result {

        private final long mImageId;
        private final Bitmap mBitmap;

        private Result(long imageId, Bitmap bitmap) {
            mImageId = imageId;
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Looked up on each call, so this returns null once the image is gone from the container.
         */
        public MagicImage getImage() {
            return MagicImageTask.getImage(mImageId);
        }

    }
}
