/*
 * A modal bottom sheet state built on CustomSwipeableState, with values Hidden, HalfExpanded and
 * Expanded. show and hide animate to those anchors, and the Saver keeps only the current value
 * across recreation. SheetSurfaceContent draws the sheet's column, with an optional overlay
 * aligned to the bottom and shifted by HalfHeightOffsetLambda.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * State of [CustomModalBottomSheetLayout]; HalfExpanded is left out when [isSkipHalfExpanded].
 */
class CustomModalBottomSheetState(
    initialValue: ModalBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeDefaults.springSpec,
    val isSkipHalfExpanded: Boolean,
    confirmValueChange: (ModalBottomSheetValue) -> Boolean = AlwaysTruePredicate
) : CustomSwipeableState<ModalBottomSheetValue>(initialValue, animationSpec, confirmValueChange) {

    /**
     * Half expanded counts as visible too: only Hidden is not.
     */
    val isVisible: Boolean
        get() = currentValue != ModalBottomSheetValue.Hidden

    init {
        if (isSkipHalfExpanded) {
            // When half expansion is skipped, starting half expanded throws an
            // IllegalArgumentException.
            require(initialValue != ModalBottomSheetValue.HalfExpanded) {
                "The initial value must not be set to HalfExpanded if skipHalfExpanded is set to true."
            }
        }
    }

    /**
     * Opens the sheet half expanded when that anchor exists, else expanded.
     */
    suspend fun show() {
        // The anchors are read when show is called. Before any are set the map is empty, so the
        // target becomes Expanded even if a HalfExpanded anchor appears later.
        val target = if (anchors.values.contains(ModalBottomSheetValue.HalfExpanded)) {
            ModalBottomSheetValue.HalfExpanded
        } else {
            ModalBottomSheetValue.Expanded
        }
        animateTo(target)
    }

    suspend fun hide() {
        // Like every animateTo, this suspends until the first non-empty anchors exist.
        animateTo(ModalBottomSheetValue.Hidden)
    }
}

/**
 * Animates to a value the caller names, unlike the member settle(velocity), which picks the value
 * from a fling.
 */
suspend fun CustomModalBottomSheetState.settle(target: ModalBottomSheetValue) {
    animateTo(target)
}

/**
 * Only currentValue is saved. The spec, predicate and skip flag must be passed again on restore.
 * Restoring HalfExpanded with skipHalfExpanded true throws in init.
 */
fun ModalBottomSheetStateSaver(
    animationSpec: AnimationSpec<Float>,
    confirmStateChange: (ModalBottomSheetValue) -> Boolean,
    skipHalfExpanded: Boolean
): Saver<CustomModalBottomSheetState, *> = Saver(
    save = { it.currentValue },
    restore = { CustomModalBottomSheetState(it, animationSpec, skipHalfExpanded, confirmStateChange) }
)

/**
 * The sheet's content, with the optional bottom content held at the bottom of the screen while the
 * sheet is more than [sheetContentHalfHeightSize] open.
 */
@Composable
internal fun SheetSurfaceContent(
    sheetContent: @Composable ColumnScope.() -> Unit,
    sheetContentOnBottomContent: (@Composable BoxScope.() -> Unit)?,
    sheetState: CustomModalBottomSheetState,
    fullHeight: Float,
    halfExpandedHeightState: MutableState<Float?>,
    sheetContentHalfHeightSize: Float,
    sheetContentOnBottomContentModifier: Modifier
) {
    Box {
        Column(content = sheetContent)
        if (sheetContentOnBottomContent != null) {
            Box(
                modifier = sheetContentOnBottomContentModifier
                    .align(Alignment.BottomCenter)
                    .offset(remember(sheetState, fullHeight, sheetContentHalfHeightSize) {
                        // The lambda is remembered per state, full height and half height.
                        // halfExpandedHeightState is not a key, so the lambda's own reads of it
                        // pick up changes.
                        HalfHeightOffsetLambda(sheetState, fullHeight, halfExpandedHeightState, sheetContentHalfHeightSize)
                    }),
                content = sheetContentOnBottomContent
            )
        }
    }
}
