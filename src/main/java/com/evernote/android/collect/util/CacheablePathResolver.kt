package com.evernote.android.collect.util

import android.net.Uri

/**
 * Resolves a content Uri to the path it stands for through a delegate; [ResolverCache] keeps the
 * delegate's answers, null ones included, so each Uri is resolved once.
 */
internal class CacheablePathResolver(private val delegate: PathResolver) {

    /** Does the actual resolution; null when the Uri stands for no path. */
    interface PathResolver {
        fun resolve(uri: Uri): Any?
    }

    companion object {
        fun getDelegate(resolver: CacheablePathResolver): PathResolver = resolver.delegate
    }
}
