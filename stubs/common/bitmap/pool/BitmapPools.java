// Stands in for the bitmap pool library (common.bitmap.pool): a plain bounded pool and a synchronized wrapper.
package common.bitmap.pool;

import java.util.ArrayDeque;

public final class BitmapPools {
    private BitmapPools() {
    }

    public static <T> BitmapPool<T> create(final BitmapListener<T> owner, final int size) {
        return new BitmapPool<T>() {
            private final ArrayDeque<T> free = new ArrayDeque<>();

            @Override
            public T acquire() {
                return free.poll();
            }

            @Override
            public void release(T item) {
                if (item != null && free.size() < size) {
                    free.push(item);
                }
            }
        };
    }

    public static <T> BitmapPool<T> synchronizedPool(final BitmapPool<T> pool) {
        return new BitmapPool<T>() {
            @Override
            public synchronized T acquire() {
                return pool.acquire();
            }

            @Override
            public synchronized void release(T item) {
                pool.release(item);
            }
        };
    }
}
