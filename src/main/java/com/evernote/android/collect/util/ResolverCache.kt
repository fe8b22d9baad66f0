/*
 * LRU cache of resolved Uri results: on a miss, create resolves the key through the resolver's
 * delegate and wraps the result in an AtomicReference, so even a null result is stored and reused.
 */
package com.evernote.android.collect.util

import android.net.Uri
import androidx.collection.LruCache
import java.util.concurrent.atomic.AtomicReference

internal class ResolverCache(private val resolver: CacheablePathResolver, size: Int) :
    LruCache<Uri, AtomicReference<Any?>>(size) {

    override fun create(key: Uri): AtomicReference<Any?>? =
        AtomicReference(CacheablePathResolver.getDelegate(resolver).resolve(key))
}
