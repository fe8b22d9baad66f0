/*
 * Horizontal scroll view that damps scroll deltas and caps over-scroll at 100 pixels through its
 * one override of overScrollBy.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class ReboundHorizontalScrollView : HorizontalScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Passed to super instead of the framework's maxOverScrollX, so the edge stretch is limited to
     * 100 whatever the caller asks for.
     */
    private val maxOverScroll = 100
    private val scrollFactor = 0.7f
    /**
     * Fractional remainder carried between calls so damping loses no distance: with scrollFactor
     * 0.7, two deltas of 3 give 2.1 → 2 (keeping 0.1), then 2.2 → 2 (keeping 0.2).
     */
    private var pendingDeltaX = 0f

    final override fun overScrollBy(
        deltaX: Int, deltaY: Int,
        scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // 未到边界时按系数减速，形成回弹阻尼
        val exactDeltaX = deltaX * scrollFactor + pendingDeltaX
        val newDeltaX = exactDeltaX.toInt()
        pendingDeltaX = exactDeltaX - newDeltaX
        // When scrollX + deltaX lands exactly on 0 or on scrollRangeX, the raw delta is used,
        // otherwise the damped one; the remainder is updated either way.
        return super.overScrollBy(
            if (scrollX + deltaX == 0 || scrollX - scrollRangeX + deltaX == 0) deltaX else newDeltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScroll,
            maxOverScrollY,
            isTouchEvent
        )
    }
}
