/*
 * Lays out a 150-pixel header above a 200-pixel CalendarContainerLayout that holds a 100 by 100
 * clickable button, as on the calendar tab. It then sends full down-and-up taps through the
 * window's decor view. After the button is registered with setBtnView and an outside-touch counter
 * is set, a tap on the button must leave the counter at 0. A tap at (50,150) in the container,
 * below the button, must raise it to 1.
 */
package com.obnevio.task.calendar.view

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The calendar page's container, below a header as on the calendar tab. */
@RunWith(AndroidHost::class)
class CalendarContainerLayoutTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aTapOnTheButtonIsNotATapOutsideIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        page.addView(View(activity), LayoutParams(LayoutParams.MATCH_PARENT, 150))
        val container = CalendarContainerLayout(activity, null).apply { isClickable = true }
        page.addView(container, LayoutParams(LayoutParams.MATCH_PARENT, 200))
        val button = View(activity).apply { setOnClickListener {} }
        container.addView(button, LayoutParams(100, 100))
        activity.setContentView(page)
        // Idling runs layout, so getLocationInWindow returns real positions.
        shadowOf(Looper.getMainLooper()).idle()
        var outside = 0
        container.setBtnView(button)
        container.setOnTouchListener { outside++ }

        fun tap(view: View, left: Int, top: Int) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val x = at[0] + left.toFloat()
            // A tap point is the view's window origin plus the offset inside the view. For
            // example, the container's origin plus (50,150) lands 50 px below the button's bottom
            // edge.
            val y = at[1] + top.toFloat()
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val event = MotionEvent.obtain(time, time, action, x, y, 0)
                activity.window.decorView.dispatchTouchEvent(event)
                event.recycle()
            }
        }
        tap(button, 50, 50)
        assertEquals("taps outside after a tap on the button", 0, outside)
        tap(container, 50, 150)
        assertEquals("taps outside after a tap beside the button", 1, outside)
    }
}
