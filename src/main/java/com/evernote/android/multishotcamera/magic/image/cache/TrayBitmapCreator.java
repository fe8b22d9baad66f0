/*
 * Creates bitmaps for the magic cache. DEFAULT keys go straight to the default creator. TRAY keys
 * first reuse a bitmap already stored in the cache under that key, fall back to the default
 * creator, and are then scaled to cover the requested size.
 */
package com.evernote.android.multishotcamera.magic.image.cache;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.evernote.android.bitmap.FileSharingAppAdapter;
import com.evernote.android.bitmap.cache.BitmapTransformation;
import com.evernote.android.bitmap.cache.PayType;

public class TrayBitmapCreator implements PayType<MagicCacheKey> {

    @Override
    public Bitmap getBitmap(MagicCacheKey key, FileSharingAppAdapter keyModelBitmap, int width, int height,
            @Nullable BitmapTransformation transformations) {
        if (key.mBitmapMode == MagicCacheKey.BitmapMode.DEFAULT) {
            return PayType.DEFAULT.getBitmap(key, keyModelBitmap, width, height, transformations);
        }

        // This reuses a tray bitmap stored earlier, such as the grayscale one put by
        // CreateTrayBitmapTask, instead of decoding again.
        Bitmap bitmap = MagicBitmapCache.instance().getCache().getBitmap(key, false);
        if (bitmap == null) {
            bitmap = PayType.DEFAULT.getBitmap(key, keyModelBitmap, width, height, transformations);
        }

        if (bitmap == null) {
            return null;
        }

        // scale by the smaller factor so the result covers the requested size and keeps its aspect ratio
        float widthScale = bitmap.getWidth() / (float) width;
        float heigthScale = bitmap.getHeight() / (float) height;
        // Example: a 400x300 bitmap and a 100x100 request give scales 4 and 3, so the else branch
        // runs: width becomes 133 and height stays 100.
        if (widthScale < heigthScale) {
            height = (int) ((bitmap.getHeight() / widthScale) + 0.5f);
        } else {
            width = (int) ((bitmap.getWidth() / heigthScale) + 0.5f);
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
