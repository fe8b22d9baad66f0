/*
 * Adapts the sheet-closing sequence to a plain no-argument function type; each call launches a
 * coroutine in the given scope and returns immediately.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the pre-close callback and then hides the bottom sheet.
 */
internal class BottomSheetHideAction(
    private val coroutineScope: CoroutineScope,
    private val onBottomSheetBeforeClosed: suspend () -> Unit,
    private val modalBottomSheetState: CustomModalBottomSheetState
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            onBottomSheetBeforeClosed()
            // Reached only after the suspending callback finishes, so if that callback throws, the
            // sheet is not hidden.
            modalBottomSheetState.hide()
        }
    }
}
