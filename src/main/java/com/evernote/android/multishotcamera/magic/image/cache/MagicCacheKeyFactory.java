/*
 * Supplies keys to the bitmap cache, either blank or filled in. A key built from an image always
 * uses DEFAULT bitmap mode with the image's own mode and rotation. A key built from another key
 * copies all four identity fields.
 */
package com.evernote.android.multishotcamera.magic.image.cache;

import androidx.annotation.NonNull;

import com.evernote.android.bitmap.cache.AlipayTask;
import com.evernote.android.multishotcamera.magic.image.MagicImage;

class MagicCacheKeyFactory extends AlipayTask<MagicCacheKey, MagicImage> {

    @Override
    protected MagicCacheKey createKey() {
        return new MagicCacheKey();
    }

    @Override
    protected void prepareKey(@NonNull MagicImage model, @NonNull MagicCacheKey key) {
        MagicCacheKey.BitmapMode bitmapMode = MagicCacheKey.BitmapMode.DEFAULT;
        key.init(model.getId(), model.getImageMode(), model.getRotation(), bitmapMode, model);
    }

    @Override
    protected void prepareKey(@NonNull MagicCacheKey modelKey, @NonNull MagicCacheKey key) {
        // Passing null makes init look the image up by id to work out the position.
        key.init(modelKey.mId, modelKey.mImageMode, modelKey.mRotation, modelKey.mBitmapMode, null);
    }

}
