package com.evernote.common.rx

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evernote.shared.rx.BehaviorRelayStore
import io.reactivex.Completable
import io.reactivex.CompletableTransformer

/** Completable transformers that tie work to a screen's life. */
object BitmapLoader {

    /**
     * Keeps the completable under [key], so a recreated screen picks it up instead of starting the
     * work again; with [dropWhenFinished] it is let go once [owner] finishes for good.
     */
    @JvmStatic
    fun storeAs(key: String, owner: Activity, dropWhenFinished: Boolean) = CompletableTransformer { upstream ->
        BehaviorRelayStore.put(key, upstream)
        if (dropWhenFinished && owner is LifecycleOwner) {
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    if (owner.isFinishing) {
                        BehaviorRelayStore.put(key, null)
                    }
                }
            })
        }
        upstream
    }

    /** Ends the subscription when [owner] is destroyed. */
    @JvmStatic
    fun bindToLifecycle(owner: LifecycleOwner) = CompletableTransformer { upstream ->
        upstream.takeUntil(Completable.create { emitter ->
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    emitter.onComplete()
                }
            })
        })
    }
}
