package com.evernote.shared.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.evernote.base.rx.BitmapLoader
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/** Ends streams when the screen that started them is destroyed. */
object LifecycleTransformers {

    @JvmStatic
    fun <T> bindFragment(fragment: Fragment): ObservableTransformer<T, T> = BitmapLoader.bindToLifecycle(fragment)

    @JvmStatic
    fun <T> bindToActivity(activity: LifecycleOwner): LifecycleTransformer<T> = LifecycleTransformer(activity)

    @JvmStatic
    fun <T> bindTo(owner: LifecycleOwner): ObservableTransformer<T, T> = BitmapLoader.bindToLifecycle(owner)
}

/** Ends an Observable, or a Single (with an error, as it gets no value), when [owner] is destroyed. */
class LifecycleTransformer<T>(private val owner: LifecycleOwner) : ObservableTransformer<T, T>, SingleTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> = BitmapLoader.bindToLifecycle<T>(owner).apply(upstream)

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.toObservable().compose(BitmapLoader.bindToLifecycle<T>(owner)).singleOrError()
}
