/*
 * Two-tab horizontal switcher whose first two children are the tabs, with a green bar under them
 * that slides and resizes from the left tab at progress 0 to the right tab at progress 1. Clicking
 * a tab calls setSelectedIndex, which animates progress on this view and notifies the listener.
 * The tabs' click listeners are attached on first access to the lazy leftView and rightView, and
 * onDraw is where that first happens.
 */
package com.evernote.android.collect.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.obnevio.verse.R
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

class ModeSwitcherLayout : LinearLayout {

    interface TabSelectedListener {
        fun onTabSelected(index: Int)
    }

    private var progressAnimator: ObjectAnimator? = null
    var tabSelectedListener: TabSelectedListener? = null
    private var selectedIndex = 0

    /**
     * When false, setSelectedIndex ignores every change, including clicks on either tab.
     */
    var leftViewEnabled = true

    private val leftView by lazy(LazyThreadSafetyMode.NONE) {
        getChildAt(0).also {
            it.setOnClickListener {
                setSelectedIndex(0)
            }
        }
    }

    private val rightView by lazy(LazyThreadSafetyMode.NONE) {
        getChildAt(1).also {
            it.setOnClickListener {
                setSelectedIndex(1)
            }
        }
    }

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.accent_green)
        isAntiAlias = true
    }

    /**
     * Converts 2dp to pixels once, on first draw.
     */
    private val indicatorHeight by lazy(LazyThreadSafetyMode.NONE) {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Layouts skip onDraw by default, so this is needed for the indicator to be drawn at all.
        setWillNotDraw(false)
        orientation = HORIZONTAL
    }

    /**
     * Kept for the "progress" ObjectAnimator in setSelectedIndex; an equal value skips the redraw.
     */
    @get:Keep
    @set:Keep
    var progress: Float = 0f
        set(value) {
            if (value != field) {
                field = value
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        var lm = (leftView.layoutParams as MarginLayoutParams).leftMargin.toFloat()

        // The distance from the left tab's start to the right tab's start. Example: margins of 8
        // and a left width of 100 give 100+8+8+8-8=116, so startX runs from 8 at progress 0 to 124
        // at progress 1.
        val backgroundWidth = leftView.run {
            val lp = layoutParams as MarginLayoutParams
            val rp = rightView.layoutParams as MarginLayoutParams

            width + lp.leftMargin + lp.rightMargin + rp.leftMargin - lm
        }

        val startX = (backgroundWidth * progress) + lm
        // Width blends linearly from the left tab's width to the right tab's width as progress
        // rises.
        val endX = startX + leftView.width + (rightView.width - leftView.width) * progress

        canvas.drawRect(
            startX, height - indicatorHeight, endX, height.toFloat(), paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setSelectedIndex(value: Int) {
        if (selectedIndex != value && leftViewEnabled) {
            selectedIndex = value

            // Any index other than 0 targets the right tab.
            val target = if (value == 0) 0f else 1f
            // The duration scales with the remaining distance, e.g. going from progress 0.4 to
            // target 1 takes 300*0.6=180 ms.
            val option = abs(target - progress)

            progressAnimator?.cancel()

            // Given a single value, ObjectAnimator starts from the current progress, so a
            // cancelled animation continues smoothly from where it stopped.
            progressAnimator = ObjectAnimator.ofFloat(this, "progress", target).apply {
                duration = (300 * option).toLong()
                interpolator = ModeSwitcherInterpolators.interpolator()
                start()
            }

            // The listener fires at once, before the animation ends.
            tabSelectedListener?.onTabSelected(value)
        }
    }
}
