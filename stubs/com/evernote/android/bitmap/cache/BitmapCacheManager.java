// Stand-in for the maker's bitmap library (not served by any registry): the process-wide registry of
// bitmap caches by id.
package com.evernote.android.bitmap.cache;

import android.util.SparseArray;

import com.evernote.android.bitmap.provider.SharingProviderComponent;

public final class BitmapCacheManager {

    private static final BitmapCacheManager INSTANCE = new BitmapCacheManager();

    private final SparseArray<BitmapCache<?, ?>> mCaches = new SparseArray<>();

    public static BitmapCacheManager instance() {
        return INSTANCE;
    }

    public <K extends PaymentManager, M extends SharingProviderComponent<K>> Builder<K, M> newBuilder(int id, AlipayTask<K, M> keyFactory) {
        return new Builder<>(id, keyFactory);
    }

    public synchronized void removeCache(int id) {
        mCaches.remove(id);
    }

    public static final class Builder<K extends PaymentManager, M extends SharingProviderComponent<K>> {
        private final int mId;
        private final AlipayTask<K, M> mKeyFactory;
        @SuppressWarnings("unchecked")
        private PayType<K> mBitmapCreator = (PayType<K>) (PayType<?>) PayType.DEFAULT;
        private boolean mSimulateSlow;

        Builder(int id, AlipayTask<K, M> keyFactory) {
            mId = id;
            mKeyFactory = keyFactory;
        }

        public Builder<K, M> setBitmapCreator(PayType<K> bitmapCreator) {
            mBitmapCreator = bitmapCreator;
            return this;
        }

        public Builder<K, M> setSimulateSlow(boolean simulateSlow) {
            mSimulateSlow = simulateSlow;
            return this;
        }

        public BitmapCache<K, M> build() {
            BitmapCache<K, M> cache = new BitmapCache<>(mKeyFactory, mBitmapCreator, mSimulateSlow);
            synchronized (INSTANCE) {
                INSTANCE.mCaches.put(mId, cache);
            }
            return cache;
        }
    }
}
