package com.evernote.ui

import io.reactivex.Observable

/**
 * A fragment driven by a presenter: the fragment's UI events of type [E] go to the presenter [P],
 * whose states of type [S] the fragment renders as its view [V].
 */
abstract class ObservableFragment<S, E, P, V> : EvernoteFragment() {

    /** Made on first use. */
    protected val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    open fun observeUiEvents(): Observable<E> = Observable.never()
}
