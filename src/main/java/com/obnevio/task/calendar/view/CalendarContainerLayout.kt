/*
 * Wraps a constraint layout that reports each touch release landing outside a chosen button view.
 * Every event is still passed on to the children as usual.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class CalendarContainerLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private var outsideTouchAction: (() -> Unit)? = null
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            // The button's rectangle is in window coordinates, the event's in this view's.
            val location = IntArray(2).also { getLocationInWindow(it) }
            // For example, a layout placed at (0, 200) in the window turns a touch at (50, 30)
            // into (50, 230).
            val x = ev.x.toInt() + location[0]
            val y = ev.y.toInt() + location[1]
            val outRect = Rect()
            // With no button set the rectangle stays empty and contains no point, so every release
            // counts as outside.
            btnView?.getGlobalVisibleRect(outRect)
            if (!outRect.contains(x, y)) {
                outsideTouchAction?.invoke()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private var btnView: View? = null
    fun setBtnView(btnView: View?) {
        this.btnView = btnView
    }

    /**
     * Takes a plain callback rather than a View.OnTouchListener; it runs only for releases outside
     * the button.
     */
    fun setOnTouchListener(action: (() -> Unit)?) {
        outsideTouchAction = action
    }
}
