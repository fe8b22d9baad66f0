package com.obnevio.everscan.ui.swipe

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A row whose main view (the second child) is swiped aside to reveal the secondary view (the
 * first child) behind it, from the [dragEdge] side. The drag itself is handled by
 * [SwipeRevealLayoutMDragHelperCallbackClosure]; a released drag settles fully open or closed.
 * In [modeSameLevel] the secondary view slides in beside the main view instead of lying under it.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    val dragEdgeLeft = 1
    val dragEdgeRight = 1 shl 1

    val modeNormal = 0
    val modeSameLevel = 1

    /** The side the secondary view is revealed from. */
    var dragEdge = dragEdgeLeft

    var mode = modeNormal

    /** A locked layout can't be dragged; open and close still work. */
    var isDragLocked = false

    /** The fling speed, in dp per second, from which a release opens or closes whatever the position. */
    var minFlingVelocity = 300

    var mainView: View? = null
        private set

    var secondaryView: View? = null
        private set

    /** Where the main view lies while closed and while open. */
    val rectMainClose = Rect()
    private val rectMainOpen = Rect()

    /** Where the secondary view lies while closed and while open. */
    private val rectSecClose = Rect()
    private val rectSecOpen = Rect()

    val dragHelper: ViewDragHelper =
        ViewDragHelper.create(this, 1.0f, SwipeRevealLayoutMDragHelperCallbackClosure(this)).apply {
            setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL)
        }

    /** A released main view past this x settles open, short of it closed. */
    val halfwayPivotHorizontal: Int
        get() {
            val secondaryWidth = secondaryView?.width ?: 0
            return if (dragEdge == dragEdgeLeft) {
                rectMainClose.left + secondaryWidth / 2
            } else {
                rectMainClose.right - secondaryWidth / 2
            }
        }

    fun pxToDp(px: Int): Int = (px / resources.displayMetrics.density).toInt()

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount >= 2) {
            secondaryView = getChildAt(0)
            mainView = getChildAt(1)
        } else if (childCount == 1) {
            mainView = getChildAt(0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = maxOf(width, child.measuredWidth)
            height = maxOf(height, child.measuredHeight)
        }
        width += paddingLeft + paddingRight
        height += paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val left = paddingLeft
        val top = paddingTop
        val right = r - l - paddingRight
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childRight = minOf(right, left + child.measuredWidth)
            val childBottom = top + child.measuredHeight
            // The main view fills from the left; the secondary view sits at the drag edge.
            if (child === secondaryView && dragEdge == dragEdgeRight) {
                child.layout(maxOf(left, right - child.measuredWidth), top, right, childBottom)
            } else {
                child.layout(left, top, childRight, childBottom)
            }
        }
        // Same-level secondary views start outside, beside the main view.
        if (mode == modeSameLevel) {
            secondaryView?.let {
                it.offsetLeftAndRight(if (dragEdge == dragEdgeLeft) -it.width else it.width)
            }
        }
        initRects()
    }

    private fun initRects() {
        val main = mainView ?: return
        val secondary = secondaryView
        rectMainClose.set(main.left, main.top, main.right, main.bottom)
        val shift = if (dragEdge == dragEdgeLeft) (secondary?.width ?: 0) else -(secondary?.width ?: 0)
        rectMainOpen.set(rectMainClose)
        rectMainOpen.offset(shift, 0)
        if (secondary != null) {
            rectSecClose.set(secondary.left, secondary.top, secondary.right, secondary.bottom)
            rectSecOpen.set(rectSecClose)
            if (mode == modeSameLevel) {
                rectSecOpen.offset(shift, 0)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isDragLocked) {
            return super.onInterceptTouchEvent(ev)
        }
        dragHelper.processTouchEvent(ev)
        return dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /** Reveals the secondary view, sliding when [animation] is set. */
    fun open(animation: Boolean) {
        moveTo(rectMainOpen, rectSecOpen, animation)
    }

    /** Covers the secondary view again, sliding when [animation] is set. */
    fun close(animation: Boolean) {
        moveTo(rectMainClose, rectSecClose, animation)
    }

    private fun moveTo(mainRect: Rect, secRect: Rect, animation: Boolean) {
        val main = mainView ?: return
        if (animation) {
            // The secondary view follows through the drag callback's position changes.
            dragHelper.smoothSlideViewTo(main, mainRect.left, mainRect.top)
        } else {
            dragHelper.abort()
            main.layout(mainRect.left, mainRect.top, mainRect.right, mainRect.bottom)
            secondaryView?.layout(secRect.left, secRect.top, secRect.right, secRect.bottom)
        }
        ViewCompat.postInvalidateOnAnimation(this)
    }
}
