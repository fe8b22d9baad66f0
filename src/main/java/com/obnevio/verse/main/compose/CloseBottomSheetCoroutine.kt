/*
 * Suspend block for closing the sheet: it resets the shared tree action state to Idle, then hides
 * the modal bottom sheet.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.main.model.TreeActionState
import kotlinx.coroutines.CoroutineScope

internal class CloseBottomSheetCoroutine(
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val closedType: MutableState<TreeActionState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is reset before hide() is called, so readers see Idle even while hide() is
        // still suspended.
        closedType.value = TreeActionState.Idle
        modalBottomSheetState.hide()
    }
}
