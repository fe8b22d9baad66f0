/*
 * A null-safe emptiness check that Java can call as a static method.
 */
package com.evernote.util

object CollectionUtil {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
