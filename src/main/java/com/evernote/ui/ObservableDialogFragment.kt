package com.evernote.ui

import android.content.DialogInterface
import android.os.Bundle

/**
 * A dialog of state [S] whose [P] presenter takes its [E] events from the view [V] while started.
 */
abstract class ObservableDialogFragment<S, E, P : ObservablePresenter<*, V>, V> : EvernoteDialogFragment() {

    lateinit var presenter: P
        private set

    abstract fun providePresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = providePresenter()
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

    /** The dialog's buttons, for dialogs that leave them to this fragment; none here. */
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
