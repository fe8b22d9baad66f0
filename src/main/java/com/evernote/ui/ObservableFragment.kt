package com.evernote.ui

import android.os.Bundle
import io.reactivex.Observable

/**
 * A screen of state [S] whose [P] presenter takes its [E] events from the view [V] while started
 * (when the presenter is an [ObservablePresenter]).
 */
abstract class ObservableFragment<S, E, P, V> : EvernoteFragment() {

    /** Made on first use. */
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    /** Called once the presenter exists. */
    open fun onPresenterReady() {
    }

    open fun observeUiEvents(): Observable<E> = Observable.never()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter
        onPresenterReady()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        (presenter as? ObservablePresenter<*, V>)?.attachView(this as V)
    }

    override fun onStop() {
        (presenter as? ObservablePresenter<*, *>)?.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        (presenter as? ObservablePresenter<*, *>)?.destroy()
        super.onDestroy()
    }
}
