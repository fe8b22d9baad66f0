/*
 * Draws a modal bottom sheet over screen content: the content sits at the bottom, a scrim that
 * closes the sheet on tap is drawn over it, and a Surface holding the sheet is drawn above both.
 * The Surface's vertical position comes from the sheet state's offset, and drag anchors are built
 * from the sheet height measured on screen. A height state starts as null, is filled from the
 * Surface's onGloballyPositioned callback, and is also handed to SheetSurfaceContent. Swiping is
 * attached only after the first layout pass has produced a height.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import kotlin.math.max


@ExperimentalMaterialApi
@Composable
fun CustomModalBottomSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    sheetContentOnBottomContent: (@Composable BoxScope.() -> Unit)? = null,
    sheetContentOnBottomContentModifier: Modifier = Modifier,
    modifier: Modifier = Modifier,
    sheetState: CustomModalBottomSheetState = rememberCustomModalBottomSheetState(
        ModalBottomSheetValue.Hidden
    ),
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    sheetContentHalfHeightSize: Float = 2f,
    bottomSheetBeforeClosedFromScrim:
    (suspend () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // One scope is shared by the scrim's close handler and the sheet's semantics actions, so their
    // suspend work is tied to this composition.
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier = modifier) {
        // Container height in pixels. Anchors are offsets from the top, so this value is the
        // Hidden position.
        val fullHeight = constraints.maxHeight.toFloat()
        // Stays null until the Surface has been positioned. That keeps the anchor map from being
        // built before a real height exists.
        val halfExpandedHeightState = remember {
            mutableStateOf<Float?>(null)
        }
        Box(Modifier.fillMaxSize()) {
            content()
            // Drawn after content inside the same Box, so it covers the content. It uses
            // targetValue, not currentValue, so it starts fading in as soon as a show begins and
            // fading out as soon as the sheet heads to Hidden.
            Scrim(
                sheetState,
                color = scrimColor,
                onClose = ScrimClickHandler(sheetState, scope, bottomSheetBeforeClosedFromScrim),
                visible = sheetState.targetValue != ModalBottomSheetValue.Hidden
            ) // scrim
        } // content
        // Declared after the Box, so the sheet is drawn above the scrim.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(sheetState.nestedScrollConnection)
                .offset(remember(sheetState, fullHeight) { SheetOffsetLambda(sheetState, fullHeight) })
                .then(
                    run {
                        // The divisor is never below 2, so the half-expanded anchor is never above
                        // half the container. With fullHeight 2000 and the default 2,
                        // halfExpandedMaxHeight is 1000.
                        val fullExpandedMaxHeightState = sheetContentHalfHeightSize.coerceAtLeast(2f)

                        // swiping is only enabled once the sheet height has been measured
                        halfExpandedHeightState.value?.let { actualHalfExpandedHeight ->
                            val halfExpandedMaxHeight = fullHeight / fullExpandedMaxHeightState

                            val anchorList =
                                // 判断content的半展开高度在单倍单位内
                                if (actualHalfExpandedHeight < halfExpandedMaxHeight || sheetState.isSkipHalfExpanded) {
                                    // Short content, or skip mode, gets only two anchors. With
                                    // fullHeight 2000 and a measured height of 600, Hidden is at
                                    // offset 2000 and Expanded is at 1400.
                                    mapOf(
                                        fullHeight to ModalBottomSheetValue.Hidden,
                                        fullHeight - actualHalfExpandedHeight to ModalBottomSheetValue.Expanded
                                    )
                                } else {
                                    // Tall content gets a middle stop. With fullHeight 2000 and a
                                    // measured height of 1500, Hidden is at 2000, HalfExpanded at
                                    // 1000 and Expanded at 500. With a height of 2500, Expanded is
                                    // clamped to offset 0.
                                    mapOf(
                                        fullHeight to ModalBottomSheetValue.Hidden,
                                        halfExpandedMaxHeight to ModalBottomSheetValue.HalfExpanded,
                                        max(0f, fullHeight - actualHalfExpandedHeight) to ModalBottomSheetValue.Expanded
                                    )
                                }
                            // Dragging is disabled while the sheet rests at Hidden, so the hidden
                            // sheet cannot be pulled up by touch.
                            Modifier.customSwipeable(
                                sheetState,
                                anchorList,
                                orientation = Orientation.Vertical,
                                enabled = sheetState.currentValue != ModalBottomSheetValue.Hidden
                            )
                        } ?: Modifier
                    }
                )
                .onGloballyPositioned(remember(halfExpandedHeightState) { HeightCaptureLambda(halfExpandedHeightState) })
                .semantics(properties = SheetSemanticsLambda(sheetState, scope)),
            shape = sheetShape,
            color = sheetBackgroundColor,
            contentColor = sheetContentColor,
            elevation = sheetElevation
        ) {
            // Receives the same height state and container height as the anchor logic above, so
            // layout inside the sheet and the drag anchors work from one measurement.
            SheetSurfaceContent(
                sheetContent,
                sheetContentOnBottomContent,
                sheetState,
                fullHeight,
                halfExpandedHeightState,
                sheetContentHalfHeightSize,
                sheetContentOnBottomContentModifier
            )
        }
    }
}


@Composable
fun Scrim(
    sheetState: CustomModalBottomSheetState,
    color: Color,
    onClose: () -> Unit,
    visible: Boolean
) {
    // An unspecified color skips the scrim entirely. Nothing is drawn and taps reach the content
    // below.
    if (color != Color.Unspecified) {
        // Fades between 0 and 1 with a default tween whenever visibility flips.
        val alpha = animateFloatAsState(targetValue = if (visible) 1f else 0f, animationSpec = TweenSpec())
        val closeSheet = stringResource(androidx.compose.ui.R.string.close_sheet)
        // Tap and accessibility handling are attached only while visible. A fading-out scrim
        // therefore stops taking touches at once.
        val dismissSheet = if (visible) {
            Modifier
                .pointerInput(onClose) {
                    detectTapGestures {
                        // sheetState is read at tap time, so a tap during a transition while the
                        // sheet is not visible does nothing.
                        if (sheetState.isVisible) onClose()
                    }
                }.semantics(true) {
                    contentDescription = closeSheet
                    onClick {
                        if (sheetState.isVisible) onClose()
                        // Reports the accessibility click as handled even when the sheet was not
                        // visible.
                        true
                    }
                }
        } else Modifier
        Canvas(
            Modifier
                .fillMaxSize()
                .then(dismissSheet)
        ) {
            // Fills the whole canvas with the scrim color at the animated alpha.
            drawRect(color = color, alpha = alpha.value)
        }
    }
}


/**
 * The four inputs are remember keys, so changing any of them creates a fresh state. The saver gets
 * the same settings, so a state restored after recreation keeps its animation, predicate and skip
 * mode.
 */
@ExperimentalMaterialApi
@Composable
fun rememberCustomModalBottomSheetState(
    initialValue: ModalBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeDefaults.springSpec,
    skipHalfExpanded: Boolean,
    confirmStateChange: (ModalBottomSheetValue) -> Boolean = AlwaysTruePredicate
): CustomModalBottomSheetState =
    rememberSaveable(
        initialValue, animationSpec, skipHalfExpanded, confirmStateChange,
        saver = ModalBottomSheetStateSaver(
            animationSpec,
            confirmStateChange,
            skipHalfExpanded
        )
    ) {
        // Runs only when nothing is saved or remembered yet.
        CustomModalBottomSheetState(
            initialValue,
            animationSpec,
            skipHalfExpanded,
            confirmStateChange
        )
    }

/**
 * Shorthand used by the layout's default parameter. Half expansion stays allowed, and every state
 * change is accepted.
 */
@ExperimentalMaterialApi
@Composable
fun rememberCustomModalBottomSheetState(initialValue: ModalBottomSheetValue): CustomModalBottomSheetState =
    rememberCustomModalBottomSheetState(
        initialValue = initialValue,
        animationSpec = SwipeDefaults.springSpec,
        skipHalfExpanded = false,
        confirmStateChange = { true }
    )
