/*
 * Lazily builds one process-wide bitmap cache for magic images and hands it out, registered with
 * the shared cache manager under a fixed id. The cache gets keys from MagicCacheKeyFactory and
 * bitmaps from TrayBitmapCreator. getCache builds it on first call. setSimulateSlowCache drops
 * both the manager's copy and the local reference, so the next getCache rebuilds it with the new
 * flag.
 */
package com.evernote.android.multishotcamera.magic.image.cache;

import android.content.Context;

import com.evernote.android.bitmap.cache.BitmapCache;
import com.evernote.android.bitmap.cache.BitmapCacheManager;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.MagicImage;

public final class MagicBitmapCache {

    /**
     * Id under which the cache is registered and later removed; getCache and setSimulateSlowCache
     * must use the same value.
     */
    private static final int MAGIC_IMAGE_CACHE = 8294;

    private static final MagicBitmapCache INSTANCE = new MagicBitmapCache();
    private BitmapCache<MagicCacheKey, MagicImage> mCache;
    private boolean                            mSimulateSlowCache;

    private MagicBitmapCache() {
    }

    public static MagicBitmapCache instance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling this first cannot each build and register a
     * separate cache.
     */
    public synchronized BitmapCache<MagicCacheKey, MagicImage> getCache() {
        if (mCache == null) {
            MagicCacheKeyFactory keyFactory = new MagicCacheKeyFactory();

            BitmapCacheManager.Builder cacheBuilder = BitmapCacheManager.instance().newBuilder(MAGIC_IMAGE_CACHE, keyFactory);
            cacheBuilder.setBitmapCreator(new TrayBitmapCreator());
            cacheBuilder.setSimulateSlow(mSimulateSlowCache);

            mCache = cacheBuilder.build();
        }
        return mCache;
    }

    public int getTraySize(Context context) {
        // The thumbnail edge is 80% of the tray height, truncated; a 100px tray height gives 80.
        return (int) (context.getResources().getDimension(R.dimen.amsc_magic_tray_height) * 0.80f);
    }

    public void setSimulateSlowCache(boolean simulateSlowCache) {
        // Only a real change of the flag discards the cache; setting the same value keeps existing
        // entries.
        if (mSimulateSlowCache != simulateSlowCache) {
            mSimulateSlowCache = simulateSlowCache;
            BitmapCacheManager.instance().removeCache(MAGIC_IMAGE_CACHE);
            mCache = null;
        }
    }
}
