package com.evernote.util.async

/** Receives the result of an asynchronous call. */
fun interface Callback<T> {
    fun accept(result: T)
}
