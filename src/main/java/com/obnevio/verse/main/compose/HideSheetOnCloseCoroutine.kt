/*
 * Suspending action with the same scope-taking signature as the other sheet actions; it only
 * awaits the sheet state's hide and ignores the scope.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class HideSheetOnCloseCoroutine(
    private val modalBottomSheetState: CustomModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.hide()
    }
}
