/*
 * Immutable pairing of an expiration Long with a payload of any type T.
 */
package com.obnevio.clipper.bean

data class CacheData<T>(val expiration: Long, val data: T)
