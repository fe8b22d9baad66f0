/*
 * Exposes a string cache key and a non-null cached value.
 */
package cache

interface CacheEntry {
    val cacheKey: String
    fun getCachedValue(): Any
}
