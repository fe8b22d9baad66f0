/*
 * Marks the close reason Idle, waits for the sheet's hide() to return, then passes the reason to
 * the callback.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.main.model.TreeActionState

@OptIn(ExperimentalMaterialApi::class)
suspend fun closeBottomSheet(
    modalBottomSheetState: CustomModalBottomSheetState,
    closedType: MutableState<TreeActionState>,
    onBottomSheetClosed: (TreeActionState) -> Unit
) {
    closedType.value = TreeActionState.Idle
    modalBottomSheetState.hide()
    // The reason is read after hide() returns, so a value set while hiding was suspended wins over
    // Idle.
    onBottomSheetClosed.invoke(closedType.value)
}
