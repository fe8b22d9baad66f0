/*
 * A HorizontalScrollView that damps horizontal moves and lets content pull past its edges by a
 * fixed limit. The platform routes each scroll step through overScrollBy, and the override shrinks
 * the step before the superclass applies it.
 */
package com.obnevio.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class ReboundHorizontalScrollView : HorizontalScrollView {

    /**
     * 滚动最大像素
     */
    private val overScrollLimit = 100

    /**
     * 阻尼系数
     */
    private val dampingFactor = 0.7f
    /**
     * Carries the fractional remainder between calls; it is never reset, so it persists across
     * gestures and direction changes.
     */
    private var pendingDeltaX = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * deltaX为每次滑动的像素距离,
     * 未正好滚动到边界时按dampingFactor缩小deltaX,
     * 越界最大像素固定为overScrollLimit
     */
    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
                              scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
                              maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        // 判断如果已经滚动到边界，
        if (scrollX + deltaX == 0 || scrollX - scrollRangeX + deltaX == 0) {
            // 正常滚动,不添加阻尼
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, overScrollLimit, maxOverScrollY, isTouchEvent)
        }
        //设置阻尼效果
        val exactDeltaX = deltaX * dampingFactor + pendingDeltaX
        // For example, deltaX 3 with a carry of 0 gives 2.1, so the view moves 2 and keeps 0.1;
        // for deltaX -3, toInt truncates toward zero, giving -2 and a carry of -0.1.
        val newDeltaX = exactDeltaX.toInt()
        // The fraction lost to truncation is carried into the next move, so slow drags still
        // scroll.
        pendingDeltaX = exactDeltaX - newDeltaX
        // Both branches pass overScrollLimit instead of the maxOverScrollX argument, so overscroll
        // on either side can reach 100 pixels. The vertical values go through unchanged.
        return super.overScrollBy(newDeltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                overScrollLimit, maxOverScrollY, isTouchEvent)
    }
}
