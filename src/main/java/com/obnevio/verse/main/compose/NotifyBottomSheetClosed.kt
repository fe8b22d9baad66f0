/*
 * Marks the sheet closed, then reports the stored close reason as is, without touching the sheet
 * state.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import com.obnevio.verse.main.model.TreeActionState

fun notifyBottomSheetClosed(
    onBottomSheetClosed: (TreeActionState) -> Unit,
    isSheetOpened: MutableState<Boolean>,
    closedType: MutableState<TreeActionState>
) {
    isSheetOpened.value = false
    onBottomSheetClosed.invoke(closedType.value)
}
