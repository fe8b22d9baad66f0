/*
 * Draws a single week as one row of seven cells, feeding each day item to overridable draw hooks.
 * setUp forces rowCount to 1 and triggers onCalendarReady, which loads the week around the given
 * year, month and day through CalendarUtils. The result replaces dayItems, fires onDayItemsChanged
 * and schedules a redraw with postInvalidate. The returned Disposable is kept so clearState can
 * cancel an unfinished load. drawGrid is a helper subclasses may call to outline the cells.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.common.DayItem
import io.reactivex.disposables.Disposable

open class BaseWeekView : BaseCalendarView {

    private var disposable: Disposable? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    override fun clearState() {
        super.clearState()
        disposable?.dispose()
    }

    open fun drawGrid(canvas: Canvas) {
        // Eight vertical lines bound seven cells; with cellWidth 100 they sit at x = 0, 100, and
        // so on up to 700, the last closing the right edge.
        for (i in 0..7) {
            canvas.drawLine(i * cellWidth.toFloat(), 0f, i * cellWidth.toFloat(), height.toFloat(), linePaint)
        }
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, linePaint)
        // Horizontal lines at the top and at cellHeight bound the single row.
        canvas.drawLine(0f, cellHeight.toFloat(), width.toFloat(), cellHeight.toFloat(), linePaint)
    }

    protected fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val iteratorSize = dayItems.size
        for (c in 0..6) {
            // With fewer than seven items the week is incomplete, so every column is skipped and
            // nothing is painted.
            if (dayItems.isEmpty() || iteratorSize < 7) {
                continue
            }
            // Only one row exists, so the column number doubles as the item index.
            val dayItem = dayItems[c]
            val x = c * cellWidth
            val y = 0
            // Hook order differs from the month view: events and overlay are painted before the
            // label and marker, which therefore end up on top.
            drawCellBackground(canvas, c, x, y, dayItem)
            drawCellHighlight(canvas, c, x, y, dayItem)
            drawCellEvents(canvas, c, x, y, dayItem)
            drawCellOverlay(canvas, c, x, y, dayItem)
            drawCellLabel(canvas, c, x, y, dayItem)
            drawCellMarker(canvas, c, x, y, dayItem)
        }
    }

    override fun setUp(year: Int, month: Int, day: Int, config: CalendarConfig) {
        super.setUp(year, month, day, config)
        rowCount = 1
        onCalendarReady()
    }

    override fun onCalendarReady() {
        CalendarUtils.loadWeekDayItems(year, month, day, calendarConfig, {
            dayItems = ArrayList(it)
            onDayItemsChanged()
            postInvalidate()
        }, {
            setDisposable(it)
        })
    }

    open fun drawCellHighlight(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellBackground(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellLabel(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellEvents(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellOverlay(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellMarker(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }
}
