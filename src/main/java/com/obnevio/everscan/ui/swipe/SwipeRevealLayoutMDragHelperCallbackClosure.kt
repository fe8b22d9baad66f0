/*
 * Drag callback for a ViewDragHelper that slides the SwipeRevealLayout's main view sideways,
 * between its closed position and one secondary-view width toward the drag edge, and settles it
 * open or closed when released. Whichever child is touched, capture is always redirected to
 * mainView. In the same-level mode, every position change also shifts secondaryView by the same
 * delta, so the two views move as one. All state comes from the wrapped layout (dragEdge,
 * isDragLocked, rectMainClose, mode, the views), and mainView and secondaryView are dereferenced
 * with !!, so they must be set before any drag.
 */
package com.obnevio.everscan.ui.swipe

import android.view.View
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.max
import kotlin.math.min

class SwipeRevealLayoutMDragHelperCallbackClosure(
    private val swipeRevealLayout: SwipeRevealLayout
) : ViewDragHelper.Callback() {

    /**
     * Limits the proposed left so mainView never goes past closed or past fully open. For the
     * right edge the range is [closeLeft - secondaryWidth, closeLeft]: with closeLeft 0 and width
     * 200, a proposed -250 returns -200 and 30 returns 0. For the left edge the range is mirrored
     * to [closeLeft, closeLeft + secondaryWidth]. Any other edge returns child.left, so the view
     * does not move horizontally.
     */
    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        return when {
            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdge == this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeRight -> {
                max(
                    min(left, this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.rectMainClose.left),
                    this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.rectMainClose.left -
                            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.secondaryView!!.width
                )
            }
            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdge == this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeLeft -> {
                max(
                    min(left, this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.rectMainClose.left +
                            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.secondaryView!!.width),
                    this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.rectMainClose.left
                )
            }
            else -> {
                child.left
            }
        }
    }

    /**
     * A drag may begin at the screen edge opposite the reveal edge: for the right drag edge, a
     * touch at EDGE_LEFT captures mainView, and the left drag edge reacts to EDGE_RIGHT. When
     * dragging is locked, nothing is captured.
     */
    override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
        super.onEdgeDragStarted(edgeFlags, pointerId)
        if (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.isDragLocked) {
            return
        }

        val settings1 = (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdge ==
                this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeRight) && edgeFlags == ViewDragHelper.EDGE_LEFT
        val settings2 = (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdge ==
                this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeLeft) && edgeFlags == ViewDragHelper.EDGE_RIGHT
        when {
            settings1 || settings2 -> {
                this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragHelper
                    .captureChildView(this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.mainView!!, pointerId)
            }
        }
    }

    /**
     * In same-level mode the secondary view is offset by dx for the left and right edges and by dy
     * for any other edge, so it stays next to the main view. In other modes only the main view
     * moves.
     */
    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        super.onViewPositionChanged(changedView, left, top, dx, dy)
        when {
            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.mode ==
                    this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.modeSameLevel -> {
                when (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdge) {
                    this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeLeft,
                    this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeRight -> {
                        this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.secondaryView!!.offsetLeftAndRight(dx)
                    }
                    else -> {
                        this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.secondaryView!!.offsetTopAndBottom(dy)
                    }
                }
            }
        }
        // Posted in every mode, so the layout redraws on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout)
    }

    /**
     * The horizontal velocity is converted with pxToDp and compared with minFlingVelocity in both
     * directions, and a fling takes priority over position; yvel is ignored. For the right edge, a
     * rightward fling closes and a leftward one opens; otherwise the layout opens when
     * mainView.right is below halfwayPivotHorizontal. For example, with xvel 0, right 150 and a
     * pivot of 200, it calls open(true). The left edge is mirrored. Any other edge does nothing
     * here.
     */
    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val settings1 = this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout
            .pxToDp(xvel.toInt()) >= this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.minFlingVelocity
        val settings2 = this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout
            .pxToDp(xvel.toInt()) <= -this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.minFlingVelocity
        val settings3 = this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.halfwayPivotHorizontal

        when (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdge) {
            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeRight -> {
                when {
                    settings1 -> this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.close(true)
                    settings2 -> this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.open(true)
                    (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.mainView!!).right < settings3 ->
                        this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.open(true)
                    else -> this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.close(true)
                }
            }
            this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.dragEdgeLeft -> {
                when {
                    settings1 -> this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.open(true)
                    settings2 -> this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.close(true)
                    (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.mainView!!).left < settings3 ->
                        this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.close(true)
                    else -> this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.open(true)
                }
            }
        }
    }

    /**
     * Returns false when dragging is locked. Otherwise it captures mainView directly through the
     * layout's dragHelper, whichever child was hit, and returns false so that the helper does not
     * capture the touched child itself.
     */
    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        if (this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.isDragLocked) {
            return false
        }

        this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout
            .dragHelper.captureChildView(this@SwipeRevealLayoutMDragHelperCallbackClosure.swipeRevealLayout.mainView!!, pointerId)
        return false
    }

}
