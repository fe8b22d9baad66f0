package com.evernote.support.lifecycle

/** A screen that subscribes again, by tag, to a stream it lost with its lifecycle. */
interface ObservableRebinder {
    fun onRebindObservable(tag: String)
}
