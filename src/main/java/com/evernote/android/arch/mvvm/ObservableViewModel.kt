package com.evernote.android.arch.mvvm

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * View model that takes UI events in ([accept], read back as [uiEvents]) and gives states out
 * ([observeState]). [onCreated] runs once, when the owner's lifecycle is created (see
 * [ObservableViewModelInstructor]); the streams it subscribes live until the model is cleared.
 */
abstract class ObservableViewModel<State : Any, Event : Any> : ViewModel(), Consumer<Event> {

    private val events = PublishRelay.create<Event>()
    private val state = BehaviorRelay.create<State>()
    private val disposables = CompositeDisposable()
    private val destroyed = CompletableSubject.create()
    private var created = false

    val uiEvents: Observable<Event>
        get() = events

    fun uiEvents(): Observable<Event> = events

    protected open fun onCreated() {}

    internal fun create() {
        if (!created) {
            created = true
            onCreated()
        }
    }

    override fun accept(event: Event) = events.accept(event)

    fun observeState(): Observable<State> = state

    protected fun subscribeUntilDestroyed(states: Observable<State>) {
        disposables.add(states.subscribe(state))
    }

    @JvmName("subscribeStatesUntilDestroyed")
    protected fun Observable<State>.subscribeUntilDestroyed() = subscribeUntilDestroyed(this)

    /** Completes the stream when the model is cleared. */
    protected fun <T> Observable<T>.takeUntilDestroyed(): Observable<T> = takeUntil(destroyed.toObservable<Unit>())

    @JvmName("takeStreamUntilDestroyed")
    protected fun <T> takeUntilDestroyed(stream: Observable<T>): Observable<T> = stream.takeUntilDestroyed()

    override fun onCleared() {
        disposables.dispose()
        destroyed.onComplete()
    }
}
