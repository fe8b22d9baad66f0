package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.main.model.TreeActionState
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the sheet the first time it is composed hidden; a later close then counts as Idle unless
 * an action says otherwise.
 */
internal class SheetOpenCoroutine(
    private val onBottomSheetBeforeOpened: () -> Unit,
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onBottomSheetOpened: () -> Unit,
    private val isSheetOpened: MutableState<Boolean>,
    private val closedType: MutableState<TreeActionState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onBottomSheetBeforeOpened()
        isSheetOpened.value = true
        closedType.value = TreeActionState.Idle
        modalBottomSheetState.show()
        onBottomSheetOpened()
    }
}
