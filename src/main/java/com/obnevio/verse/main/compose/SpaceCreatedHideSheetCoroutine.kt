/*
 * Suspending action run after a space is created: it awaits the created callback first, then hides
 * the sheet, so the sheet stays up until that callback returns.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class SpaceCreatedHideSheetCoroutine(
    private val onSpaceCreated: suspend () -> Unit,
    private val modalBottomSheetState: CustomModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSpaceCreated.invoke()
        modalBottomSheetState.hide()
    }
}
