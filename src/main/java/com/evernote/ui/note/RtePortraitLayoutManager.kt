/*
 * Lays out at most the first four adapter items as a fixed row of overlapping avatars, and
 * animates an insertion at index 0 or a removal at a given index. startAnimation records the
 * operation and index and runs a one-second linear ValueAnimator. Each frame, the update listener
 * stores the value in progress and calls requestLayout, and onLayoutChildren rebuilds the row from
 * operation, animatedIndex and progress. LayoutListener is called back when a removed avatar has
 * shrunk to nothing.
 */
package com.evernote.ui.note

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.android.multishotcamera.util.ViewUtil

/**
 * Raw pixels, not dp, subtracted from itemWidth to get the step between neighbouring avatars, so
 * each one overlaps the one before it.
 */
private const val EXTRA_ITEM_MARGIN = 15

class RtePortraitLayoutManager(context: Context) : androidx.recyclerview.widget.LinearLayoutManager(context) {

    /**
     * Each view is measured to exactly 27dp square. With a 54 px item the step is 54 - 15 = 39 px.
     */
    private var itemWidth = ViewUtil.dpToPixels(context, 27f)
    private var itemHeight = ViewUtil.dpToPixels(context, 27f)
    /**
     * Runs from 0 to 1 for ADD and from 1 to 0 for REMOVE. Only the update listeners write it, and
     * onLayoutChildren reads it.
     */
    private var progress = 0f
    private var animatedIndex = 0
    /**
     * Picks the layout branch. Only startAnimation sets it, and it keeps its value until the next
     * call.
     */
    private var operation = Operation.NONE
    var listener: LayoutListener? = null

    enum class Operation
    {
        ADD,
        REMOVE,
        NONE
    }

    interface LayoutListener {
        /**
         * remove receives animatedIndex when a REMOVE value reaches 0. onFinished runs whenever an
         * update listener sees exactly 1.
         */
        fun remove(i: Int)

        fun onFinished()
    }

    /**
     * Views come back from the recycler with the alpha and scale of an earlier frame, so fixed
     * slots must restore them.
     */
    private fun resetViewTransform(view: View) {
        with(view) {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
    }

    private fun measureItem(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY))
    }


    override fun canScrollHorizontally() = false

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * Each call starts a fresh animator. NONE only sets the fields, so the next layout uses the
     * fixed branch.
     */
    fun startAnimation(operation: Operation, i: Int) {
        this.operation = operation
        animatedIndex = i
        if (operation === Operation.ADD) {
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener(AddUpdateListener())
            animator.duration = 1000L
            animator.start()
        } else if (operation === Operation.REMOVE) {
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener(RemoveUpdateListener())
            animator.duration = 1000L
            animator.start()
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // Nothing is laid out when there are no items or during pre-layout. Otherwise all views
        // are recycled and the row is rebuilt, once per animation frame.
        if (state!!.itemCount == 0 || state.isPreLayout) {
            return
        }
        removeAndRecycleAllViews(recycler)
        when (operation) {
            Operation.NONE -> {
                // With step 39 and width 54, item 0 spans 0..54, item 1 spans 39..93 and item 2
                // spans 78..132. Item 3 sits on item 2's slot with alpha and scale 0, ready to
                // fade in or out.
                val itemCount = if (itemCount > 4) 4 else itemCount
                for (i in 0 until itemCount) {
                    val view = recycler.getViewForPosition(i)
                    addView(view)
                    measureItem(view)
                    when (i) {
                        0 -> {
                            layoutDecoratedWithMargins(view, i * itemWidth, 0, (i + 1) * itemWidth, itemHeight)
                            resetViewTransform(view)
                        }
                        3 -> {
                            layoutDecoratedWithMargins(view, (itemWidth - EXTRA_ITEM_MARGIN) * (i - 1), 0, (itemWidth - EXTRA_ITEM_MARGIN) * (i - 1) + itemWidth, itemHeight)
                            view.alpha = 0f
                            view.scaleX = 0f
                            view.scaleY = 0f
                        }
                        else -> {
                            layoutDecoratedWithMargins(view, (itemWidth - EXTRA_ITEM_MARGIN) * i, 0, (itemWidth - EXTRA_ITEM_MARGIN) * i + itemWidth, itemHeight)
                            resetViewTransform(view)
                        }
                    }
                }
            }
            Operation.REMOVE -> {
                val itemCount2 = if (itemCount > 4) 4 else itemCount
                for (i in 0 until itemCount2) {
                    val view = recycler.getViewForPosition(i)
                    addView(view)
                    measureItem(view)
                    // The i == animatedIndex test comes before i == 3, so removing the fourth item
                    // shrinks it rather than fading it in.
                    when {
                        i < animatedIndex -> {
                            layoutDecoratedWithMargins(view, (itemWidth - EXTRA_ITEM_MARGIN) * i, 0, (itemWidth - EXTRA_ITEM_MARGIN) * i + itemWidth, itemHeight)
                            resetViewTransform(view)
                        }
                        i == animatedIndex -> {
                            layoutDecoratedWithMargins(view, (itemWidth - EXTRA_ITEM_MARGIN) * i, 0, (itemWidth - EXTRA_ITEM_MARGIN) * i + itemWidth, itemHeight)
                            view.alpha = progress
                            view.scaleX = progress
                            view.scaleY = progress
                        }
                        i == 3 -> {
                            layoutDecoratedWithMargins(view, (itemWidth - EXTRA_ITEM_MARGIN) * (i - 1), 0, (itemWidth - EXTRA_ITEM_MARGIN) * (i - 1) + itemWidth, itemHeight)
                            view.alpha = 1f - progress
                            view.scaleX = 1f - progress
                            view.scaleY = 1f - progress
                        }
                        else -> {
                            // Items after the removed one slide left one step as progress falls.
                            // For item 2 with step 39, left is 78 at progress 1, 58 (from 58.5) at
                            // 0.5, and 39 at 0.
                            layoutDecoratedWithMargins(view, ((itemWidth - EXTRA_ITEM_MARGIN) * i - (1 - progress) * (itemWidth - EXTRA_ITEM_MARGIN)).toInt(), 0, ((itemWidth - EXTRA_ITEM_MARGIN) * i - (1 - progress) * (itemWidth - EXTRA_ITEM_MARGIN) + itemWidth).toInt(), itemHeight)
                            resetViewTransform(view)
                        }
                    }
                }
            }
            Operation.ADD -> {
                val itemCount3 = if (itemCount > 4) 4 else itemCount
                for (i in 0 until itemCount3) {
                    val view = recycler.getViewForPosition(i)
                    addView(view)
                    measureItem(view)
                    when (i) {
                        0 -> {
                            // The new front avatar is measured and laid out at progress times the
                            // width, so at progress 0.5 and width 54 it spans 0..27.
                            view.measure(View.MeasureSpec.makeMeasureSpec((itemWidth * progress).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((itemHeight * progress).toInt(), View.MeasureSpec.EXACTLY))
                            layoutDecoratedWithMargins(view, i * itemWidth, 0, (progress * itemWidth).toInt() + i * itemWidth, itemHeight)
                            view.alpha = progress
                            view.scaleX = progress
                            view.scaleY = progress
                        }
                        3 -> {
                            layoutDecoratedWithMargins(view, (itemWidth - EXTRA_ITEM_MARGIN) * (i - 1), 0, (itemWidth - EXTRA_ITEM_MARGIN) * (i - 1) + itemWidth, itemHeight)
                            view.alpha = 1f - progress
                            view.scaleX = 1f - progress
                            view.scaleY = 1f - progress
                        }
                        else -> {
                            // Items 1 and 2 start one step left of their own slot and move right
                            // by progress steps. For item 2 with step 39, left goes from 39 to 78.
                            layoutDecoratedWithMargins(view, (i - 1) * (itemWidth - EXTRA_ITEM_MARGIN) + (progress * (itemWidth - EXTRA_ITEM_MARGIN)).toInt(), 0, (i - 1) * (itemWidth - EXTRA_ITEM_MARGIN) + (progress * (itemWidth - EXTRA_ITEM_MARGIN)).toInt() + itemWidth, itemHeight)
                            resetViewTransform(view)
                        }
                    }
                }
            }
        }
    }

    inner class AddUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            progress = animator.animatedValue as Float
            requestLayout()
            // Fires on the frame whose value is exactly 1, the animator's end value.
            if (progress == 1.0f) {
                listener?.onFinished()
            }
        }

    }
    inner class RemoveUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            progress = animator.animatedValue as Float
            requestLayout()
            // At 0 the removed avatar has vanished, so its index is handed to the listener. The
            // item can then be dropped from the data.
            if (progress == 0.0f) {
                listener?.remove(animatedIndex)
            } else if (progress == 1.0f) {
                listener?.onFinished()
            }
        }
    }
}
