/*
 * Adds accessibility actions while the sheet is visible: dismiss always, plus either expand or
 * collapse. Each action checks confirmValueChange before launching its animation in scope, so a
 * refused change leaves the sheet where it is.
 */
package com.obnevio.verse.compose.common

import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.expand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetSemanticsLambda(
    private val sheetState: CustomModalBottomSheetState,
    private val scope: CoroutineScope
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        if (sheetState.isVisible) {
            semantics.dismiss {
                if (sheetState.confirmValueChange(ModalBottomSheetValue.Hidden)) {
                    scope.launch { sheetState.hide() }
                }
                // Returns true even when the change is refused, so the action reports itself
                // handled either way.
                true
            }
            // Expand and collapse exclude each other: a sheet already half-expanded offers only
            // expand.
            if (sheetState.currentValue == ModalBottomSheetValue.HalfExpanded) {
                semantics.expand {
                    if (sheetState.confirmValueChange(ModalBottomSheetValue.Expanded)) {
                        scope.launch { sheetState.animateTo(ModalBottomSheetValue.Expanded) }
                    }
                    true
                }
            } else if (sheetState.anchors.values.contains(ModalBottomSheetValue.HalfExpanded)) {
                semantics.collapse {
                    if (sheetState.confirmValueChange(ModalBottomSheetValue.HalfExpanded)) {
                        scope.launch {
                            // Checks the anchor again when the coroutine runs, so no animation
                            // targets HalfExpanded once it is no longer an anchor.
                            if (sheetState.anchors.values.contains(ModalBottomSheetValue.HalfExpanded)) {
                                sheetState.animateTo(ModalBottomSheetValue.HalfExpanded)
                            }
                        }
                    }
                    true
                }
            }
        }
    }
}
