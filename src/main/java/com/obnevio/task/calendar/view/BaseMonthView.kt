/*
 * Lays out a month as a grid of rowCount rows by seven columns and hands each cell to a chain of
 * overridable draw hooks. setUp fixes the row and cell counts, then onCalendarReady asks
 * CalendarUtils for the month's day items. Its first callback stores the items, calls
 * onDayItemsChanged and requests a redraw. Its second keeps the returned Disposable so clearState
 * can cancel the load. onDraw walks the items in row-major order, so item i lands at row i / 7,
 * column i % 7, and subclasses paint by overriding the empty hooks.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.common.DayItem
import io.reactivex.disposables.Disposable

open class BaseMonthView : BaseCalendarView {
    private var disposable: Disposable? = null
    /**
     * Number of cells the grid expects, normally rowCount * 7; onDraw paints nothing while
     * dayItems holds fewer items than this.
     */
    private var cellCount = 0

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Disposing the stored subscription stops a day-item load that is still running from
     * delivering its items after the reset.
     */
    override fun clearState() {
        super.clearState()
        disposable?.dispose()
    }

    protected fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rowCount == 0) {
            return
        }
        val iteratorSize = dayItems.size
        var iterator = 0
        for (r in 0 until rowCount) {
            for (c in 0..6) {
                // When the list is shorter than cellCount (say 35 expected, 0 loaded), every cell
                // is skipped; iterator still advances so indexes stay tied to cell positions.
                if (dayItems.isEmpty() || iteratorSize < cellCount) {
                    iterator++
                    continue
                }
                val dayItem = dayItems[iterator]
                // With hiding on, a day from a neighbouring month is left blank but still occupies
                // its slot.
                val canDraw: Boolean = if (calendarConfig.isHideOtherMonthDays()) {
                    dayItem.month == month
                } else {
                    true
                }
                // With 100 by 80 px cells, column 3 of row 2 starts at x = 300, y = 160.
                val x = c * cellWidth
                val y = r * cellHeight
                if (canDraw) {
                    // Hooks run in this order, so each later one paints over the earlier ones.
                    drawCellBackground(canvas, iterator, x, y, dayItem)
                    drawCellHighlight(canvas, iterator, x, y, dayItem)
                    drawCellLabel(canvas, iterator, x, y, dayItem)
                    drawCellEvents(canvas, iterator, x, y, dayItem)
                    drawCellMarker(canvas, iterator, x, y, dayItem)
                    drawCellOverlay(canvas, iterator, x, y, dayItem)
                }
                iterator++
            }
        }
    }

    /**
     * Replaces the value setUp computed; a value above dayItems.size leaves the whole grid blank.
     */
    fun setCellCount(cellCount: Int) {
        this.cellCount = cellCount
    }

    override fun setUp(year: Int, month: Int, day: Int, config: CalendarConfig) {
        super.setUp(year, month, day, config)
        // For example, a month needing 5 rows gives cellCount 35; without auto mode it is always 6
        // rows and 42 cells.
        rowCount = if (calendarConfig.isAutoRowCount()) {
            CalendarUtils.monthRowCount(year, month, calendarConfig)
        } else {
            6
        }
        this.year = year
        this.month = month
        cellCount = rowCount * 7
        onCalendarReady()
    }

    override fun onCalendarReady() {
        CalendarUtils.loadMonthDayItems(year, month, calendarConfig, {
            dayItems = ArrayList(it)
            onDayItemsChanged()
            postInvalidate()
        }, {
            setDisposable(it)
        })
    }

    open fun drawCellBackground(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellHighlight(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellLabel(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellEvents(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellMarker(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    open fun drawCellOverlay(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }
}
