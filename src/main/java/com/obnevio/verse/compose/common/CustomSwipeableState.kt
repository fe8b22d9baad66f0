/*
 * Drag state and modifier for moving between anchors. customSwipeable stores the anchors, pixel
 * thresholds and resistance in the state and feeds drags to its DraggableState, which clamps to
 * the anchors' bounds. When a drag or fling stops, settle asks computeTarget for an anchor from
 * the offset, direction and velocity, then animates there. A change of anchors moves the offset to
 * the new anchor of the same value, or to the nearest one. snapTo, animateTo and settle first wait
 * for the first non-empty anchor map.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FixedThreshold
import androidx.compose.material.ThresholdConfig
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * State of a [customSwipeable]: the value it rests on, the drag offset and the anchors it snaps to.
 */
@Stable
open class CustomSwipeableState<T>(
    initialValue: T,
    val animationSpec: AnimationSpec<Float> = SwipeDefaults.springSpec,
    val confirmValueChange: (T) -> Boolean = { true }
) {
    // Changes only when a snap or animation ends or the anchors change, never during a drag.
    // Meanwhile offset moves on its own.
    var currentValue: T by mutableStateOf(initialValue)
        internal set

    var isAnimationRunning: Boolean by mutableStateOf(false)
        private set

    // In pixels. Every drag, snap and animation writes it through draggableState.
    val offsetState: MutableState<Float> = mutableStateOf(0f)

    val offset: State<Float>
        get() = offsetState

    /**
     * The offset an animation is heading to, null while no animation runs.
     */
    val targetState: MutableState<Float?> = mutableStateOf(null)

    // Maps offset to value. It stays empty until customSwipeable's effect runs for the first time.
    var anchors by mutableStateOf(emptyMap<Float, T>())
        internal set

    // take(1) makes each collect get one non-empty map and then finish. Callers therefore run
    // their block once, not on every later anchor change.
    private val latestNonEmptyAnchorsFlow: Flow<Map<Float, T>> =
        snapshotFlow { anchors }.filter { it.isNotEmpty() }.take(1)

    internal var minBound = Float.NEGATIVE_INFINITY
    internal var maxBound = Float.POSITIVE_INFINITY
    // Takes two anchor offsets and returns the offset the drag must pass to go from the first to
    // the second.
    internal var thresholds: (Float, Float) -> Float by mutableStateOf({ _, _ -> 0f })
    internal var velocityThreshold by mutableStateOf(0f)
    internal var resistance: ResistanceConfig? by mutableStateOf(null)

    // Every delta passes here. Example: offset 0, bounds 0 to 800, delta -30. The new offset is
    // -30 and is clamped to 0; the cut-off -30 goes to ResistanceConfig, whose result is added
    // back.
    internal val draggableState = DraggableState {
        val newOffset = offsetState.value + it
        val clamped = newOffset.coerceIn(minBound, maxBound)
        val resistanceDelta = resistance?.computeResistance(newOffset - clamped) ?: 0f
        offsetState.value = clamped + resistanceDelta
    }

    fun setAnimating(animating: Boolean) {
        isAnimationRunning = animating
    }

    // With no animation running, the target is computed with zero velocity and an infinite
    // velocity threshold, so only position decides. An offset that maps to no anchor yields
    // currentValue.
    val targetValue: T
        get() {
            val target = targetState.value ?: computeTarget(
                offset = offset.value,
                lastValue = anchors.getOffset(currentValue) ?: offset.value,
                anchors = anchors.keys,
                thresholds = thresholds,
                velocity = 0f,
                velocityThreshold = Float.POSITIVE_INFINITY
            )
            return anchors[target] ?: currentValue
        }

    // Runs during composition, before the effect stores the anchors. The first time, it puts the
    // offset on the current value's anchor, and it throws when no anchor carries that value.
    internal fun ensureInit(newAnchors: Map<Float, T>) {
        if (anchors.isEmpty()) {
            val initialOffset = requireNotNull(newAnchors.getOffset(currentValue)) {
                "The initial value must have an associated anchor."
            }
            offsetState.value = initialOffset
        }
    }

    internal suspend fun processNewAnchors(oldAnchors: Map<Float, T>, newAnchors: Map<Float, T>) {
        // First anchors: the bounds are taken from them and the offset snaps to the current
        // value's anchor.
        if (oldAnchors.isEmpty()) {
            minBound = newAnchors.keys.min()
            maxBound = newAnchors.keys.max()
            val initialOffset = requireNotNull(newAnchors.getOffset(currentValue)) {
                "The initial value must have an associated anchor."
            }
            snapInternalToOffset(initialOffset)
        } else if (newAnchors != oldAnchors) {
            // The bounds are lifted for the move so the animation from the old offset is not
            // clamped. The finally block sets them from the new anchors.
            minBound = Float.NEGATIVE_INFINITY
            maxBound = Float.POSITIVE_INFINITY
            val fromOffset = targetState.value ?: offset.value
            // Example: old {0: Hidden, 400: Half}, offset 400; new {0: Hidden, 300: Half, 600:
            // Expanded}. 400 maps to Half, which now sits at 300. An offset between anchors goes
            // to the nearest new key.
            val targetOffset = oldAnchors[fromOffset]?.let { newAnchors.getOffset(it) }
                ?: newAnchors.keys.minBy { abs(it - fromOffset) }
            try {
                animateInternalToOffset(targetOffset, animationSpec)
            } catch (c: CancellationException) {
                snapInternalToOffset(targetOffset)
            } finally {
                currentValue = newAnchors.getValue(targetOffset)
                minBound = newAnchors.keys.min()
                maxBound = newAnchors.keys.max()
            }
        }
    }

    private suspend fun snapInternalToOffset(target: Float) {
        draggableState.drag { SwipeableSnapDragger(target, this@CustomSwipeableState)(this) }
    }

    suspend fun animateInternalToOffset(target: Float, spec: AnimationSpec<Float>) {
        draggableState.drag { animateToOffset(this@CustomSwipeableState, target, spec) }
    }

    suspend fun snapTo(targetValue: T) {
        // Suspends until anchors exist, then snaps once. It throws if targetValue has no anchor,
        // and it sets currentValue only after the snap.
        latestNonEmptyAnchorsFlow.collect { anchors ->
            val targetOffset = requireNotNull(anchors.getOffset(targetValue)) {
                "The target value must have an associated anchor."
            }
            snapInternalToOffset(targetOffset)
            currentValue = targetValue
        }
    }

    suspend fun animateTo(targetValue: T, anim: AnimationSpec<Float> = animationSpec) {
        // Waits for anchors like snapTo. The move itself is done by SwipeableAnimateToCollector.
        latestNonEmptyAnchorsFlow.collect(SwipeableAnimateToCollector(targetValue, this, anim))
    }

    /**
     * Settles on the anchor the given fling velocity leads to, or back on the current one when the
     * new value is not confirmed.
     */
    suspend fun settle(velocity: Float) {
        latestNonEmptyAnchorsFlow.collect { anchors ->
            val lastAnchor = anchors.getOffset(currentValue)!!
            val targetOffset = computeTarget(
                offset = offset.value,
                lastValue = lastAnchor,
                anchors = anchors.keys,
                thresholds = thresholds,
                velocity = velocity,
                velocityThreshold = velocityThreshold
            )
            val targetValue = anchors[targetOffset]
            // A position with no value, or one confirmValueChange refuses, sends the offset back
            // to the last anchor and leaves currentValue as it was.
            if (targetValue != null && confirmValueChange(targetValue)) {
                animateTo(targetValue)
            } else {
                animateInternalToOffset(lastAnchor, animationSpec)
            }
        }
    }

    // Returns the part of delta actually used, with no resistance. Example: offset 790, max bound
    // 800, delta 30 gives 800 and uses 10.
    fun performDrag(delta: Float): Float {
        val clamped = (offsetState.value + delta).coerceIn(minBound, maxBound)
        val deltaToConsume = clamped - offsetState.value
        if (abs(deltaToConsume) > 0) {
            draggableState.dispatchRawDelta(deltaToConsume)
        }
        return deltaToConsume
    }

    /**
     * Lets a nested scroll drag the sheet up before the content scrolls, and down after it.
     */
    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.y
            // Only upward user scrolls are taken before the child, so the sheet moves up first and
            // the child gets what is left.
            return if (delta < 0 && source == NestedScrollSource.UserInput) {
                Offset(0f, performDrag(delta))
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            // After the child has scrolled, what it left over, in either direction, drags the
            // sheet.
            return if (source == NestedScrollSource.UserInput) Offset(0f, performDrag(available.y)) else Offset.Zero
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            // An upward fling is taken only while the sheet is above its lowest offset, and it
            // consumes all the velocity.
            return if (available.y < 0 && offset.value > minBound) {
                settle(available.y)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Every fling the child leaves over settles the sheet and consumes the rest of the
            // velocity.
            settle(available.y)
            return available
        }
    }
}

/**
 * Drag support snapping to [anchors] (offset in pixels to value) when the drag ends.
 */
@OptIn(ExperimentalMaterialApi::class)
fun <T> Modifier.customSwipeable(
    state: CustomSwipeableState<T>,
    anchors: Map<Float, T>,
    orientation: Orientation,
    enabled: Boolean = true,
    reverseDirection: Boolean = false,
    interactionSource: MutableInteractionSource? = null,
    thresholds: (from: T, to: T) -> ThresholdConfig = { _, _ -> FixedThreshold(56.dp) },
    velocityThreshold: Dp = 125.dp
): Modifier = composed {
    // An empty anchor map throws.
    require(anchors.isNotEmpty()) { "You must have at least one anchor." }
    val density = LocalDensity.current
    // ensureInit runs on every composition but acts only while the state has no anchors. The
    // effect reruns when anchors or state change.
    state.ensureInit(anchors)
    LaunchedEffect(anchors, state) {
        // The old map is read before it is replaced, so processNewAnchors can map the offset
        // across.
        val oldAnchors = state.anchors
        state.anchors = anchors
        // Resistance spans the anchors' range. A single anchor gets none.
        state.resistance = if (anchors.size <= 1) null else {
            ResistanceConfig(anchors.keys.max() - anchors.keys.min(), 10f, 10f)
        }
        // Turns each pair of offsets into their values and applies that pair's ThresholdConfig
        // with the current density, giving a pixel offset.
        state.thresholds = { a, b ->
            with(thresholds(anchors.getValue(a), anchors.getValue(b))) { density.computeThreshold(a, b) }
        }
        state.velocityThreshold = with(density) { velocityThreshold.toPx() }
        state.processNewAnchors(oldAnchors, anchors)
    }
    // startDragImmediately is on while animating, so a touch can take hold of a moving sheet. A
    // drag that stops launches settle with its velocity.
    Modifier.draggable(
        state = state.draggableState,
        orientation = orientation,
        enabled = enabled,
        reverseDirection = reverseDirection,
        interactionSource = interactionSource,
        startDragImmediately = state.isAnimationRunning,
        onDragStopped = { velocity -> launch { state.settle(velocity) } }
    )
}

/**
 * Returns the first entry holding the value, or null when none does. With duplicate values, map
 * order decides which entry wins.
 */
internal fun <T> Map<Float, T>.getOffset(state: T): Float? = entries.firstOrNull { it.value == state }?.key

private fun computeTarget(
    offset: Float,
    lastValue: Float,
    anchors: Set<Float>,
    thresholds: (Float, Float) -> Float,
    velocity: Float,
    velocityThreshold: Float
): Float {
    // The 0.001 tolerance lets an offset a hair off an anchor count as on it.
    val lower = anchors.filter { it <= offset + 0.001 }.maxOrNull()
    val upper = anchors.filter { it >= offset - 0.001 }.minOrNull()
    // Anchors {0, 400, 800}. Offset 250, last 0, velocity 0, thresholds(0, 400) = 56: moving down
    // and past 56 gives 400. Last 400 instead, thresholds(400, 0) = 344: 250 is not above 344, so
    // 0.
    return when {
        lower == null -> upper ?: lastValue
        upper == null || lower == upper -> lower
        lastValue <= offset -> if (velocity >= velocityThreshold || offset >= thresholds(lower, upper)) upper else lower
        velocity <= -velocityThreshold -> lower
        else -> if (offset > thresholds(upper, lower)) upper else lower
    }
}
