package com.evernote.ui

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A presenter of one screen state: it takes the view's events while the view is attached and keeps
 * the latest state for whoever observes it.
 */
abstract class ObservablePresenter<S : Any, V>(initialState: S) {

    private val state = BehaviorRelay.createDefault(initialState)
    private val viewDisposables = CompositeDisposable()

    /** The current state first, then every change. */
    fun observeState(): Observable<S> = state

    protected val currentState: S
        get() = state.value!!

    protected fun setState(newState: S) {
        state.accept(newState)
    }

    /** Subscribes to the view's events; the subscription ends when the view detaches. */
    protected abstract fun bindView(view: V): Disposable

    fun attachView(view: V) {
        viewDisposables.add(bindView(view))
    }

    fun detachView() {
        viewDisposables.clear()
    }

    open fun destroy() {
        viewDisposables.dispose()
    }
}
