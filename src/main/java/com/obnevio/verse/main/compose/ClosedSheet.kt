package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.main.model.TreeActionState
import kotlinx.coroutines.CoroutineScope

/**
 * A tap on the scrim closes the share sheet as a plain close (Idle); the Hidden state then reports
 * it through [onBottomSheetClosed].
 */
internal class ClosedSheet(
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onBottomSheetClosed: (TreeActionState) -> Unit,
    private val closedType: MutableState<TreeActionState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        closedType.value = TreeActionState.Idle
        modalBottomSheetState.hide()
    }
}
