/*
 * Disposable effect body that registers a ResumeStateObserver built from the entry on the owner's
 * lifecycle and removes that same instance on dispose, so the observer stays attached only while
 * the effect is active.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

internal class ResumeStateObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val entry: HomeBottomSheetEntry
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val resumeStateObserver = ResumeStateObserver(entry)
        lifecycleOwner.lifecycle.addObserver(resumeStateObserver)
        return scope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(resumeStateObserver)
        }
    }
}
