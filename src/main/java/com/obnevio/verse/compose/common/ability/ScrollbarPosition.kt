/*
 * Maps an adapter's content scroll offset to a scrollbar thumb on a track and back. thumbSize and
 * scrollRatio are recomputed from the adapter on each read, while offset is set at construction
 * and changed only by scrollTo.
 */
package com.obnevio.verse.compose.common.ability

import kotlinx.coroutines.runBlocking

internal class ScrollbarPosition(
    val adapter: ScrollbarAdapter,
    val trackSize: Int,
    private val minThumbSize: Float,
    private val reverse: Boolean
) {

    private val scrollRatio: Float
        get() {
            val maxScroll = trackSize - thumbSize
            // Subtracting and then adding trackSize leaves just maxScrollOffset. With no
            // scrollable content the ratio falls back to 1.
            val range = adapter.maxScrollOffset(trackSize) + trackSize - trackSize
            return if (range == 0F) 1F else (maxScroll / range)
        }

    var offset = computeInitialOffset()
        private set

    val thumbSize: Float
        get() {
            val size = trackSize.toFloat()
            val viewportSize = adapter.maxScrollOffset(trackSize) + trackSize
            // The thumb length is the visible fraction of the content times the track length. For
            // example, a track of 100 with a max offset of 300 gives 100/400*100 = 25.
            var thumbSize = size / viewportSize * size
            if (thumbSize < minThumbSize) {
                thumbSize = minThumbSize
            }
            if (thumbSize > size) {
                thumbSize = size
            }
            return thumbSize
        }

    fun computeInitialOffset(): Float {
        return if (reverse) {
            trackSize - thumbSize - adapter.scrollOffset() * scrollRatio
        } else {
            adapter.scrollOffset() * scrollRatio
        }
    }

    // Moves the thumb and synchronously scrolls the adapter to the matching content offset.
    fun scrollTo(position: Float) {
        offset = position
        val adjustedPosition = if (reverse) trackSize - thumbSize - position else position
        runBlocking { adapter.scrollTo(trackSize, adjustedPosition / scrollRatio) }
    }
}
