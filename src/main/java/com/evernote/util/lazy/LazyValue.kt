package com.evernote.util.lazy

/** A value worked out on first [get] and kept; a null result is worked out again next time. */
abstract class LazyValue {
    private var value: Any? = null

    protected abstract fun compute(): Any?

    @Synchronized
    fun get(): Any? = value ?: compute().also { value = it }
}
