/*
 * Adds long-press dragging to a DragSortListView. onTouch passes each touch to a GestureDetector,
 * and a long press on a row asks the list to start a drag. The list then uses the float-view
 * callbacks: onCreateFloatView draws the row into a bitmap shown by an ImageView, onDragFloatView
 * keeps it inside the list's padding, and onDestroyFloatView frees the bitmap. floatBitmap is the
 * state those callbacks share.
 */
package com.evernote.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.evernote.ui.NoteListAdapter
import com.evernote.ui.NoteListFragment
import com.mobeta.android.dslv.DragSortListView

/**
 * Starts dragging a note row on a long press and draws the dragged row as a picture of itself,
 * kept inside the list while it moves.
 */
class DragTouchListener(
    private val fragment: NoteListFragment,
    private val list: DragSortListView,
    private val adapter: NoteListAdapter?
) : DragSortListView.FloatViewManager, View.OnTouchListener {

    /**
     * Kept so onDestroyFloatView can recycle the snapshot; null while no float view exists.
     */
    private var floatBitmap: Bitmap? = null

    private val detector = GestureDetector(list.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            if (adapter == null || fragment.isInActionMode() || !list.isDragEnabled()) {
                return
            }
            val position = list.pointToPosition(e.x.toInt(), e.y.toInt())
            if (position == DragSortListView.INVALID_POSITION) {
                return
            }
            val row = list.getChildAt(position - list.firstVisiblePosition) ?: return
            // The second argument is where the press falls inside the row: a press at y=130 on a
            // row whose top is 100 gives 30.
            list.startDrag(position, e.y.toInt() - row.top)
        }
    })

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Returns false so the event is not consumed and the list still handles it.
        return false
    }

    override fun onCreateFloatView(position: Int): View? {
        // The adapter position plus the header count, minus the first visible position, gives the
        // index among on-screen children; a row scrolled off screen gives null.
        val row = list.getChildAt(position + list.headerViewsCount - list.firstVisiblePosition) ?: return null
        // Bitmap.createBitmap throws on a zero width or height, so a row that has not been laid
        // out gets no float view.
        if (row.width <= 0 || row.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888)
        row.draw(Canvas(bitmap))
        floatBitmap = bitmap
        val image = ImageView(list.context)
        image.setImageBitmap(bitmap)
        return image
    }

    override fun onDragFloatView(floatView: View, floatPoint: Point, touchPoint: Point) {
        val top = list.paddingTop
        val bottom = list.height - list.paddingBottom - floatView.height
        // maxOf keeps the range valid when the float is taller than the list's inner space. With
        // padding 10 and 10, a height of 200 and a float of 250, bottom is -70, so y is pinned to
        // 10.
        floatPoint.y = floatPoint.y.coerceIn(top, maxOf(top, bottom))
    }

    override fun onDestroyFloatView(floatView: View) {
        (floatView as? ImageView)?.setImageDrawable(null)
        // Recycled only after the ImageView lets go of it, so no view is left drawing a recycled
        // bitmap.
        floatBitmap?.recycle()
        floatBitmap = null
    }
}
