/*
 * A ViewPager that lets a drag through only while the finger stays at or left of where it went
 * down, can have swiping switched off, and takes the height of its tallest child. Both touch entry
 * points run isAllowedGesture before anything else, so touchDownX is refreshed on every down even
 * while swiping is off.
 */
package com.evernote.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class LeftSwipeViewPager : ViewPager {

    private var touchDownX = 0f
    private var swipeEnabled = true

    fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun isAllowedGesture(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Down at x=100 then a move to 80 gives -20 and is passed on; a move to 130 gives
                // +30 and the event is refused.
                val deltaX = event.x - touchDownX
                deltaX <= 0
            }
            else -> true
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 只允许左滑
        return isAllowedGesture(ev) && swipeEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 自适应高度
        var height = minimumHeight
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An unspecified height lets each child report its full height; the tallest, never
            // less than minimumHeight, becomes the exact height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) {
                height = h
            }
        }
        val heightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasure)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 只允许左滑
        return isAllowedGesture(ev) && swipeEnabled && super.onTouchEvent(ev)
    }
}
