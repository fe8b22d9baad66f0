/*
 * bindToLifecycle wraps the upstream in takeUntil with a signal observable. Subscribed on the main
 * thread, the signal adds a lifecycle observer to the owner and emits once at ON_DESTROY;
 * takeUntil then completes the stream and disposes the signal.
 */
package com.evernote.base.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/** Ties streams to a screen's life. */
object BitmapLoader {

    /** Ends the stream when the owner is destroyed. */
    @JvmStatic
    fun <T> bindToLifecycle(owner: LifecycleOwner): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.takeUntil(Observable.create<Unit> { emitter ->
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // A single emission is enough for takeUntil to complete the stream.
                    emitter.onNext(Unit)
                }
            }
            owner.lifecycle.addObserver(observer)
            // Disposal, on destroy or early completion, removes the observer from the owner.
            emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
        }.subscribeOn(AndroidSchedulers.mainThread()))
    }
}
