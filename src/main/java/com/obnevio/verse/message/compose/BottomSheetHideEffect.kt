/*
 * Suspend effect that hides the given sheet state and suspends until hide() returns. It ignores
 * its scope argument.
 */
package com.obnevio.verse.message.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetHideEffect(private val modalBottomSheetState: CustomModalBottomSheetState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.hide()
    }
}
