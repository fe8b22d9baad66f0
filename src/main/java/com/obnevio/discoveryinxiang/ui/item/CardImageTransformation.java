/*
 * Center-crops the decoded picture to the requested size through Glide. equals, hashCode and the
 * disk cache key all come from the single ID. So Glide treats every instance as the same
 * transformation, and cached crops are shared among them.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Fills a discovery card's image area with the card picture, cropped to the area from its center. */
public class CardImageTransformation extends BitmapTransformation {
    private static final String ID = "com.obnevio.discoveryinxiang.ui.item.CardImageTransformation";
    /**
     * The bytes are computed once from Glide's Key.CHARSET (UTF-8), and the same bytes go into
     * every disk cache key digest.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, which matches the constant hashCode. A different crop needs
        // a new ID, or results already cached under this ID would be reused.
        return o instanceof CardImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
