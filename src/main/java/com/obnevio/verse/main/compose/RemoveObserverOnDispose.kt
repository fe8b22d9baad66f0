/*
 * Disposal result for a DisposableEffect. When the effect leaves composition or its keys change,
 * it detaches the observer from the owner's lifecycle.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RemoveObserverOnDispose(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
