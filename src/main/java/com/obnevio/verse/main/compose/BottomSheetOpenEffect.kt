package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import com.obnevio.verse.compose.common.settle
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Open bottom sheet to its half expanded state and set its opened state.
 * @param onBottomSheetBeforeOpened The action before bottom sheet opening.
 * @param modalBottomSheetState The bottom sheet to be opened.
 * @param onBottomSheetOpened The action after bottom sheet opened.
 * @param isSheetOpened The bottom sheet opened state.
 */
@ExperimentalMaterialApi
internal class BottomSheetOpenEffect(
    private val onBottomSheetBeforeOpened: () -> Unit,
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onBottomSheetOpened: () -> Unit,
    private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs before the flag is set, so this action sees the sheet as not yet opened.
        onBottomSheetBeforeOpened()
        // Set before settling so composition can show sheet content while the sheet animates in.
        isSheetOpened.value = true
        // Suspends until the sheet settles at HalfExpanded; if cancelled, isSheetOpened stays true
        // and onBottomSheetOpened never runs.
        modalBottomSheetState.settle(ModalBottomSheetValue.HalfExpanded)
        // Called only after settling completes, so the sheet is at its half expanded position
        // here.
        onBottomSheetOpened()
    }
}
