package com.evernote.support.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Completable
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/** Ties a single result to a screen's life. */
object BitmapLoader {

    /** The result is dropped (the stream ends with a cancellation) once [owner] is destroyed. */
    @JvmStatic
    fun <T> bind(owner: LifecycleOwner): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.takeUntil(Completable.create { emitter ->
            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    emitter.onComplete()
                }
            }
            owner.lifecycle.addObserver(observer)
            emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
        }.subscribeOn(AndroidSchedulers.mainThread()))
    }
}
