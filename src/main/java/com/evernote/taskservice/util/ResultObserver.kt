package com.evernote.taskservice.util

import com.evernote.shared.base.core.logging.Logger2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** An observer of a task store call; override only what the caller needs. Errors are logged. */
abstract class ResultObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        LOGGER.error("task store call failed", e)
    }

    override fun onComplete() {
    }

    private companion object {
        val LOGGER: Logger2 = Logger2.getLogger(ResultObserver::class.java)
    }
}
