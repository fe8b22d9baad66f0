// Stands in for the bitmap pool library (common.bitmap.pool): bitmaps handed back for reuse.
package common.bitmap.pool;

public interface BitmapPool<T> {
    /** A released item for reuse, or null when none is free. */
    T acquire();

    void release(T item);
}
