/*
 * On a scrim tap, hides the sheet only if confirmValueChange allows Hidden. The optional hook runs
 * first in the launched coroutine, so hide() waits for it to finish.
 */
package com.obnevio.verse.compose.common

import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrimClickHandler(
    private val sheetState: CustomModalBottomSheetState,
    private val scope: CoroutineScope,
    private val bottomSheetBeforeClosedFromScrim: (suspend () -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (sheetState.confirmValueChange(ModalBottomSheetValue.Hidden)) {
            scope.launch {
                bottomSheetBeforeClosedFromScrim?.invoke()
                sheetState.hide()
            }
        }
    }
}
