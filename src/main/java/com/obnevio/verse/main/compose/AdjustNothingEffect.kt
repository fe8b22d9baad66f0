/*
 * Disposable effect body that switches the window's soft input mode to adjust-nothing when it
 * enters composition and restores the saved mode when disposed.
 */
package com.obnevio.verse.main.compose

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class AdjustNothingEffect(
    private val entry: HomeBottomSheetEntry,
    private val window: Window
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        entry.setAdjustNothing(window)
        return scope.onDispose {
            entry.restoreSoftInputMode(window)
        }
    }
}
