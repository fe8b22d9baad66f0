// Stands in for the bitmap pool library (common.bitmap.pool): the owner of a pool's bitmaps.
package common.bitmap.pool;

public interface BitmapListener<T> {
    DebugInfo getDebugInfo();
}
