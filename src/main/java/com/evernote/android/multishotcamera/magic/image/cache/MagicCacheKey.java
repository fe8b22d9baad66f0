/*
 * Identifies one cached bitmap by image id, image mode, rotation and bitmap mode. Static factories
 * create a blank key and fill it through init. init also records the image's current position in
 * the container, which only toString shows. equals and hashCode ignore that position, so the same
 * image keeps hitting the same entry after it moves.
 */
package com.evernote.android.multishotcamera.magic.image.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.bitmap.cache.PaymentManager;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;

public final class MagicCacheKey extends PaymentManager {

    /**
     * TRAY makes TrayBitmapCreator return a scaled tray variant; DEFAULT keys go straight to the
     * default creator.
     */
    public enum BitmapMode {
        DEFAULT,
        TRAY
    }

    long mId;
    ImageMode mImageMode;
    int mRotation;
    BitmapMode mBitmapMode;

    /**
     * Left out of equals and hashCode on purpose of identity; -1 when init cannot find the image.
     */
    int mPosition;

    MagicCacheKey() {
    }

    public static MagicCacheKey from(MagicImage image) {
        return from(image, image.getImageMode(), image.getRotation());
    }

    /**
     * Uses DEFAULT bitmap mode, so it addresses the full bitmap for the given mode and rotation.
     */
    public static MagicCacheKey from(MagicImage image, ImageMode imageMode, int rotation) {
        return from(image, imageMode, rotation, BitmapMode.DEFAULT);
    }

    public static MagicCacheKey fromTray(MagicImage image) {
        return from(image, image.getImageMode(), image.getRotation(), BitmapMode.TRAY);
    }

    public static MagicCacheKey from(MagicImage image, ImageMode imageMode, int rotation, BitmapMode bitmapMode) {
        MagicCacheKey key = new MagicCacheKey();
        key.init(image.getId(), imageMode, rotation, bitmapMode, image);
        return key;
    }

    /**
     * Keeps the image's mode but forces rotation 0, which gives a key different from from(image)
     * whenever the image is rotated.
     */
    public static MagicCacheKey fromZeroRotation(MagicImage image) {
        return from(image, image.getImageMode(), 0, BitmapMode.DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of any other class, including another PaymentManager
        // type, never equals this key.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MagicCacheKey cacheKey = (MagicCacheKey) o;

        if (mId != cacheKey.mId) {
            return false;
        }
        if (mRotation != cacheKey.mRotation) {
            return false;
        }
        if (mImageMode != cacheKey.mImageMode) {
            return false;
        }
        if (mBitmapMode != cacheKey.mBitmapMode) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, then mixes in the
        // other three fields that equals compares.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (mImageMode != null ? mImageMode.hashCode() : 0);
        result = 31 * result + mRotation;
        result = 31 * result + (mBitmapMode != null ? mBitmapMode.hashCode() : 0);
        return result;
    }

    public long getId() {
        return mId;
    }

    public ImageMode getImageMode() {
        return mImageMode;
    }

    public int getRotation() {
        return mRotation;
    }

    /**
     * With a null magicImage the image is looked up by id; if that also fails, mPosition becomes
     * -1 while the identity fields are still set.
     */
    public void init(long id, @NonNull ImageMode imageMode, int rotation, @NonNull BitmapMode bitmapMode, @Nullable final MagicImage magicImage) {
        mId = id;
        mImageMode = imageMode;
        mRotation = rotation;
        mBitmapMode = bitmapMode;

        final MagicImage image = magicImage != null ? magicImage : MagicImageContainer.instance().getImageById(id);
        if (image != null) {
            mPosition = MagicImageContainer.instance().getPosition(image, true);
        } else {
            mPosition = -1;
        }
    }

    @Override
    public String toString() {
        return "CacheKey{" +
                "mPosition=" + mPosition +
                ", mId=" + mId +
                ", mImageMode=" + mImageMode +
                ", mRotation=" + mRotation +
                ", mBitmapMode=" + mBitmapMode +
                '}';
    }
}
