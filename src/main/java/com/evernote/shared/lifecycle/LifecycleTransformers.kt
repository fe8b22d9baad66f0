package com.evernote.shared.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.evernote.base.rx.BitmapLoader
import io.reactivex.ObservableTransformer

/** Ends streams when the screen that started them is destroyed. */
object LifecycleTransformers {

    @JvmStatic
    fun <T> bindFragment(fragment: Fragment): ObservableTransformer<T, T> = BitmapLoader.bindToLifecycle(fragment)

    @JvmStatic
    fun <T> bindToActivity(activity: LifecycleOwner): ObservableTransformer<T, T> = BitmapLoader.bindToLifecycle(activity)

    @JvmStatic
    fun <T> bindTo(owner: LifecycleOwner): ObservableTransformer<T, T> = BitmapLoader.bindToLifecycle(owner)
}
