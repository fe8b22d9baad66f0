// Stands in for the bitmap pool library (common.bitmap.pool) the PDF views use: what a pool reports about its bitmaps.
package common.bitmap.pool;

public interface DebugInfo {
}
