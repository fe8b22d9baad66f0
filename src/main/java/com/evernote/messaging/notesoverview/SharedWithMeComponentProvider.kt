/*
 * Supplies the shared-with-me fragment's main-thread scheduler and its view model factory. inject
 * sets both on the fragment it is given. The factory returns a SharedWithMeViewModel for that
 * fragment's account for any requested class, cast unchecked.
 */
package com.evernote.messaging.notesoverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers

/** Fills the shared-with-me screen's injected fields. */
class SharedWithMeComponentProvider {

    fun sharedWithMeComponentBuilder(): Builder = Builder()

    class Builder {
        private var fragment: SharedWithMeFragment? = null

        fun fragment(fragment: SharedWithMeFragment): Builder = apply { this.fragment = fragment }

        fun build(): Builder = this

        fun inject(fragment: SharedWithMeFragment) {
            fragment.mainThreadScheduler = AndroidSchedulers.mainThread()
            fragment.viewModelFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    SharedWithMeViewModel(fragment.account) as T
            }
        }
    }
}
