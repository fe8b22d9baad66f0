/*
 * Draws a draggable vertical scrollbar for a lazy list. ScrollbarAdapter reports offsets in pixels
 * and can scroll to one. LazyListScrollbarAdapter estimates those offsets from the average height
 * of the items on screen. rememberScrollbarAdapter keeps one adapter for each LazyListState.
 * VerticalScrollbar measures its track, takes the thumb's offset and size from a
 * ScrollbarPosition, and turns each drag delta into a clamped ScrollbarPosition.scrollTo call.
 */
package com.obnevio.verse.compose.common.ability

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * What a scrollbar needs of the content it scrolls, in pixels.
 */
interface ScrollbarAdapter {
    fun scrollOffset(): Float

    fun maxScrollOffset(containerSize: Int): Float

    suspend fun scrollTo(containerSize: Int, scrollOffset: Float)
}

/**
 * A lazy list's offsets, estimated from the average height of the items on screen.
 */
private class LazyListScrollbarAdapter(private val state: LazyListState) : ScrollbarAdapter {

    /**
     * Mean pixel height of the laid-out items: visible sizes 100, 120 and 140 give 120. It is 0
     * before anything is laid out, and it shifts as items of other heights come into view.
     */
    private val averageItemSize: Float
        get() = state.layoutInfo.visibleItemsInfo.let { items ->
            if (items.isEmpty()) 0f else items.sumOf { it.size }.toFloat() / items.size
        }

    /**
     * Items above the first visible one count as average-sized. Index 5 with an average of 120 and
     * 30 px scrolled into it gives 5 * 120 + 30 = 630.
     */
    override fun scrollOffset(): Float =
        state.firstVisibleItemIndex * averageItemSize + state.firstVisibleItemScrollOffset

    /**
     * For 20 items of 120 px in an 800 px container this is 2400 - 800 = 1600. It is clamped to 0
     * when the content fits, and VerticalScrollbar then draws no thumb.
     */
    override fun maxScrollOffset(containerSize: Int): Float =
        (state.layoutInfo.totalItemsCount * averageItemSize - containerSize).coerceAtLeast(0f)

    override suspend fun scrollTo(containerSize: Int, scrollOffset: Float) {
        val itemSize = averageItemSize
        // Nothing is laid out yet, so there is no size to divide by; the request is ignored.
        if (itemSize == 0f) return
        val offset = scrollOffset.coerceIn(0f, maxScrollOffset(containerSize))
        // Splits the offset into an item index and a remainder inside that item: 630 with items of
        // 120 gives index 5 and 30 px.
        val index = (offset / itemSize).toInt()
        state.scrollToItem(index, (offset - index * itemSize).roundToInt())
    }
}

/**
 * Keyed on the state, so recomposition reuses the adapter until a different LazyListState is
 * passed.
 */
@Composable
fun rememberScrollbarAdapter(state: LazyListState): ScrollbarAdapter =
    remember(state) { LazyListScrollbarAdapter(state) }

/**
 * A thin thumb along the right edge that follows the content and can be dragged; it is drawn only
 * when the content is taller than the track.
 */
@Composable
fun VerticalScrollbar(adapter: ScrollbarAdapter, modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier = modifier.fillMaxHeight().width(4.dp)) {
        // Track length in pixels is the largest height allowed; fillMaxHeight makes that the
        // parent's height when it is bounded.
        val trackSize = constraints.maxHeight
        // The thumb is given a floor of 24 dp, in pixels, so it can still be grabbed on very long
        // content.
        val minThumbSize = with(LocalDensity.current) { 24.dp.toPx() }
        val position = ScrollbarPosition(adapter, trackSize, minThumbSize, false)
        // Only content taller than the track gets a thumb; at a max offset of 0 nothing is drawn.
        if (adapter.maxScrollOffset(trackSize) > 0f) {
            // Each drag moves the thumb by the delta, clamped so that its bottom edge stays inside
            // the track, and ScrollbarPosition maps the new offset back onto the content.
            val dragState = rememberDraggableState { delta ->
                position.scrollTo((position.offset + delta).coerceIn(0f, trackSize - position.thumbSize))
            }
            // The lambda form of offset reads position.offset during layout, and the height
            // converts the thumb's pixel size to dp.
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, position.offset.roundToInt()) }
                    .width(4.dp)
                    .height(with(LocalDensity.current) { position.thumbSize.toDp() })
                    .background(Color.Black.copy(alpha = 0.2f), RoundedCornerShape(2.dp))
                    .draggable(dragState, Orientation.Vertical)
            )
        }
    }
}
