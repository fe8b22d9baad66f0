package com.evernote.android.arch.mvvm

import androidx.lifecycle.LifecycleObserver

/**
 * Ties an [ObservableViewModel] to its owner's lifecycle (through the generated
 * ObservableViewModelInstructor_LifecycleAdapter): the model is set up when the owner is created.
 * Its states keep flowing across start and stop until the model is cleared.
 */
class ObservableViewModelInstructor(private val viewModel: ObservableViewModel<*, *>) : LifecycleObserver {

    @JvmName("onCreate\$mvvm_release")
    internal fun onCreate() = viewModel.create()

    @JvmName("onStart\$mvvm_release")
    internal fun onStart() {}

    @JvmName("onStop\$mvvm_release")
    internal fun onStop() {}
}
