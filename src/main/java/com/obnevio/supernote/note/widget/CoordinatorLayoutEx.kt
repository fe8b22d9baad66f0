/*
 * Extends CoordinatorLayout so that nested scrolls starting outside one controller view are always
 * accepted, while scrolls starting on that view get CoordinatorLayout's default decision. Every
 * dispatched touch records its position in layout coordinates. onStartNestedScroll later tests
 * that position against the controller's measured bounds. The controller and content views are
 * found by id after inflation, and the setters can replace them at any later time.
 */
package com.obnevio.supernote.note.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.obnevio.verse.R

@SuppressLint("ViewConstructor")
class CoordinatorLayoutEx : CoordinatorLayout {

    /**
     * These hold the last touch position in this layout's coordinates. They are written before
     * each event is passed down, so a nested scroll started during that dispatch sees the touch
     * that began it.
     */
    private var touchX: Int = 0
    private var touchY: Int = 0

    /**
     * When this is null, the hit test below yields false, and the nested scroll is accepted
     * without the default check.
     */
    private var behaviorViewController: View? = null
    private var behaviorContent: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setBehaviorContent(behaviorContent: View?) {
        this.behaviorContent = behaviorContent
    }

    fun setBehaviorViewController(behaviorViewController: View?) {
        this.behaviorViewController = behaviorViewController
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchX = ev.x.toInt()
        touchY = ev.y.toInt()

        return super.dispatchTouchEvent(ev)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If an id is missing from the inflated tree, the field becomes null, which the let with
        // ?: false handles for the controller.
        behaviorViewController = findViewById(R.id.bottom_sheet_controller)
        behaviorContent = findViewById(R.id.bottom_sheet)
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // For example, a controller at screen (0, 1200) in a layout at (0, 100), measuring
        // 1080x80, gives the bounds (0, 1100)-(1080, 1180). A touch at (500, 1150) falls inside,
        // so the default handling runs, and touches on the edges also count as inside.
        val isTouchedBottomSheetViewController = behaviorViewController?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val origin = IntArray(2)
            getLocationOnScreen(origin)
            location[0] -= origin[0]
            location[1] -= origin[1]

            // Converted from screen coordinates into this layout's own coordinates, matching
            // touchX and touchY.
            val boundary = Rect(
                location[0],
                location[1],
                location[0] + it.measuredWidth,
                location[1] + it.measuredHeight
            )

            boundary.left <= touchX && boundary.right >= touchX &&
                    touchY >= boundary.top && touchY <= boundary.bottom
        } ?: false

        // Touches on the bottom sheet controller use the default handling; elsewhere the
        // nested scroll is always accepted and enabled on the bottom sheet's scroller list.
        return if (isTouchedBottomSheetViewController) {
            super.onStartNestedScroll(child, target, axes, type)
        } else {
            // The id lookup is not null-checked, so a layout without this scroller fails at the
            // call below instead of skipping it.
            val bottomSheet =
                findViewById<NestedScrollView>(R.id.bottom_sheet_scroller_list)
            bottomSheet.setNestedScrollingEnabled(true)

            true
        }
    }
}
