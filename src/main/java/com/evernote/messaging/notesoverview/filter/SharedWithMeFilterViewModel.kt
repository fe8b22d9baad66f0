/*
 * Produces filter states from two merged sources: the first is a truncated thread list that starts
 * with the default state, and the second is the full thread list emitted after each view-all
 * click. subscribeUntilDestroyed ties the merged stream to the model's lifetime. An error from
 * either source is logged and replaced by the default state, which ends the stream, so no later
 * click produces a state.
 */
package com.evernote.messaging.notesoverview.filter

import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.messaging.MessageUtil
import io.reactivex.Observable

class SharedWithMeFilterViewModel(private val messageUtil: MessageUtil) :
        ObservableViewModel<SharedWithMeFilterState, SharedWithMeFilterUiEvent>() {

    override fun onCreated() {
        subscribeUntilDestroyed(
                Observable.merge(
                        messageUtil.observeThreads(4)
                                .toList()
                                .toObservable()
                                .map(TruncatedListMapper)
                                .startWith(SharedWithMeFilterState.default()),
                        uiEvents
                                .flatMap<SharedWithMeFilterState> {
                                    when (it) {
                                        is SharedWithMeFilterUiEvent.ViewAllClicked -> observeSharedByUsers()
                                    }
                                })
                        .doOnError(ErrorLoggingConsumer)
                        .onErrorReturnItem(SharedWithMeFilterState.default())
        )
    }

    /**
     * toList emits only when observeAllThreads completes, giving one state with every thread; the
     * button flag is false because nothing remains hidden.
     */
    private fun observeSharedByUsers(): Observable<SharedWithMeFilterState> {
        return messageUtil.observeAllThreads()
                .toList()
                .toObservable()
                .map { SharedWithMeFilterState(it, false) }
    }
}
