package com.evernote.reactive.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An observer of untyped results that has no use for its subscription.
 */
interface ResultObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }
}
