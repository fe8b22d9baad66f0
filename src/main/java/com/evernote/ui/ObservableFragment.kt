package com.evernote.ui

import android.os.Bundle

/**
 * A screen of state [S] whose [P] presenter takes its [E] events from the view [V] while started.
 */
abstract class ObservableFragment<S, E, P : ObservablePresenter<*, V>, V> : EvernoteFragment() {

    lateinit var presenter: P
        private set

    abstract fun createPresenter(): P

    /** Called once the presenter exists. */
    open fun onPresenterReady() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        onPresenterReady()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        presenter.attachView(this as V)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
