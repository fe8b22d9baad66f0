/*
 * Prepares and expands the sheet: runs the before-open callback, flags the sheet open, resets the
 * close reason to Idle, then awaits settling at Expanded before the opened callback.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.compose.common.settle
import com.obnevio.verse.main.model.TreeActionState

@OptIn(ExperimentalMaterialApi::class)
suspend fun openBottomSheet(
    onBottomSheetBeforeOpened: () -> Unit,
    modalBottomSheetState: CustomModalBottomSheetState,
    onBottomSheetOpened: () -> Unit,
    isSheetOpened: MutableState<Boolean>,
    closedType: MutableState<TreeActionState>
) {
    onBottomSheetBeforeOpened.invoke()
    isSheetOpened.value = true
    // Resetting here keeps a reason left from the previous close out of this session.
    closedType.value = TreeActionState.Idle
    modalBottomSheetState.settle(ModalBottomSheetValue.Expanded)
    onBottomSheetOpened.invoke()
}
