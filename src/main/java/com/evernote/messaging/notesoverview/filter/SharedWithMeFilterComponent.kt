/*
 * Builds what the sender filter screen needs: sharedWithMeFilterComponentBuilder hands out a
 * Builder, and its inject sets the given fragment's main-thread scheduler and the factory for its
 * view model.
 */
package com.evernote.messaging.notesoverview.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evernote.messaging.MessageUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/** Fills the sender filter screen's injected fields. */
class SharedWithMeFilterComponent {

    fun sharedWithMeFilterComponentBuilder(): Builder = Builder()

    class Builder {
        private var fragment: SharedWithMeFilterFragment? = null

        fun fragment(fragment: SharedWithMeFilterFragment): Builder = apply { this.fragment = fragment }

        // Returns the same builder, so inject is then called on it.
        fun build(): Builder = this

        fun inject(fragment: SharedWithMeFilterFragment) {
            fragment.mainScheduler = AndroidSchedulers.mainThread()
            // Whatever class is asked for, create makes a SharedWithMeFilterViewModel over a
            // MessageUtil for the fragment's account, read at the moment create runs.
            fragment.factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    SharedWithMeFilterViewModel(MessageUtil(fragment.account)) as T
            }
        }
    }
}
