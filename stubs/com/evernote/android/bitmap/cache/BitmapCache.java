// Stand-in for the maker's bitmap library (not served by any registry): a memory cache of decoded bitmaps,
// encoded image data and image sizes per key, filled from the models' encoded images.
package com.evernote.android.bitmap.cache;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.bitmap.BitmapLoader;
import com.evernote.android.bitmap.BitmapSize;
import com.evernote.android.bitmap.FileSharingAppAdapter;
import com.evernote.android.bitmap.provider.SharingProviderComponent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Maybe;

public final class BitmapCache<K extends PaymentManager, M extends SharingProviderComponent<K>> {

    private final AlipayTask<K, M> mKeyFactory;
    private final PayType<K> mBitmapCreator;
    private final boolean mSimulateSlow;
    private final LruCache<K, Bitmap> mBitmaps;
    private final LruCache<K, FileSharingAppAdapter> mData;
    private final Map<K, BitmapSize> mSizes = new HashMap<>();
    private final Map<K, BitmapSize> mRequestedSizes = new HashMap<>();

    BitmapCache(AlipayTask<K, M> keyFactory, PayType<K> bitmapCreator, boolean simulateSlow) {
        mKeyFactory = keyFactory;
        mBitmapCreator = bitmapCreator;
        mSimulateSlow = simulateSlow;
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mBitmaps = new LruCache<K, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(K key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mData = new LruCache<K, FileSharingAppAdapter>(maxBytes / 2) {
            @Override
            protected int sizeOf(K key, FileSharingAppAdapter value) {
                return value.getSource().length;
            }
        };
    }

    /** Keys the caller may reuse afterwards are copied before they are stored. */
    private K storable(K key, boolean copyKey) {
        return copyKey ? mKeyFactory.copy(key) : key;
    }

    @Nullable
    public Bitmap getBitmap(@NonNull K key, boolean copyKey) {
        return mBitmaps.get(key);
    }

    @Nullable
    public Bitmap getCachedBitmap(@NonNull M model) {
        return mBitmaps.get(mKeyFactory.fromModel(model));
    }

    public void putBitmap(@NonNull K key, boolean copyKey, @NonNull Bitmap bitmap) {
        mBitmaps.put(storable(key, copyKey), bitmap);
    }

    public void putBitmapSize(@NonNull K key, boolean copyKey, @NonNull BitmapSize size) {
        synchronized (mSizes) {
            mSizes.put(storable(key, copyKey), size);
        }
    }

    public void putBitmapData(@NonNull K key, boolean copyKey, @NonNull FileSharingAppAdapter data) {
        K stored = storable(key, copyKey);
        mData.put(stored, data);
        synchronized (mSizes) {
            mSizes.put(stored, data.getSize());
        }
    }

    /** The encoded image of the key, read from the model when it is not cached. */
    @Nullable
    public FileSharingAppAdapter getBitmapData(@NonNull K key, boolean copyKey, @NonNull M model) {
        FileSharingAppAdapter data = mData.get(key);
        if (data == null) {
            BitmapLoader loader = model.getBitmapHelper(key);
            if (loader == null) {
                return null;
            }
            data = loader.load();
            putBitmapData(key, copyKey, data);
        }
        return data;
    }

    /** The source size of the key's image, reading the image when the size is not known yet. */
    @Nullable
    public BitmapSize getBitmapSize(@NonNull K key, boolean copyKey, @NonNull M model) {
        synchronized (mSizes) {
            BitmapSize size = mSizes.get(key);
            if (size != null) {
                return size;
            }
        }
        FileSharingAppAdapter data = getBitmapData(key, copyKey, model);
        return data == null ? null : data.getSize();
    }

    @Nullable
    public BitmapSize getSize(@NonNull M model) {
        return getBitmapSize(mKeyFactory.fromModel(model), false, model);
    }

    /** The size last asked for with loadBitmap, else the source size, else 0 x 0. */
    @NonNull
    public BitmapSize getRequestedSize(@NonNull M model) {
        K key = mKeyFactory.fromModel(model);
        synchronized (mRequestedSizes) {
            BitmapSize requested = mRequestedSizes.get(key);
            if (requested != null) {
                return requested;
            }
        }
        BitmapSize size = getBitmapSize(key, false, model);
        return size != null ? size : new BitmapSize(0, 0);
    }

    /** Creates the bitmap of the key at least width x height, or returns the cached one. */
    @Nullable
    public Bitmap createBitmap(@NonNull K key, boolean copyKey, @NonNull M model, int width, int height) {
        Bitmap bitmap = mBitmaps.get(key);
        if (bitmap != null && bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
            return bitmap;
        }
        if (mSimulateSlow) {
            SystemClock.sleep(2_000);
        }
        K stored = storable(key, copyKey);
        synchronized (mRequestedSizes) {
            mRequestedSizes.put(stored, new BitmapSize(width, height));
        }
        bitmap = mBitmapCreator.getBitmap(key, getBitmapData(key, copyKey, model), width, height, null);
        if (bitmap != null) {
            mBitmaps.put(stored, bitmap);
        }
        return bitmap;
    }

    @Nullable
    public Bitmap getBitmap(@NonNull M model, int width, int height) {
        return createBitmap(mKeyFactory.fromModel(model), false, model, width, height);
    }

    public Maybe<Bitmap> loadBitmap(@NonNull K key, boolean copyKey, @NonNull M model, int width, int height) {
        return Maybe.fromCallable(() -> createBitmap(key, copyKey, model, width, height));
    }

    public Maybe<Bitmap> loadBitmap(@NonNull M model) {
        BitmapSize size = getRequestedSize(model);
        return loadBitmap(mKeyFactory.fromModel(model), false, model, size.getWidth(), size.getHeight());
    }

    /** Drops the model's decoded bitmap so the next load decodes it again. */
    public void evict(@NonNull M model) {
        mBitmaps.remove(mKeyFactory.fromModel(model));
    }
}
