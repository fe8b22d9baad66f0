/*
 * Draws one row of day columns, each a stack of task bars, and lets the user scroll that stack
 * vertically and tap a bar to report its task. setData and setExpand feed onMeasure, which turns
 * the largest day's task count into the view height and a scroll limit, maxScrollY. onTouchEvent
 * scrolls within that limit and maps a tap back to a day and a row. onDraw paints the bars, plus a
 * grid that stays fixed while the bars scroll. setUp must run before drawing, because the paints
 * are built from calendarConfig there.
 */
package com.obnevio.task.calendar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evernote.task.model.TaskComparator
import com.obnevio.task.calendar.common.DayItem
import com.obnevio.task.calendar.listener.TaskClickListener
import helper.android.display.DensityUtils
import kotlin.math.abs
import kotlin.math.max

class TaskView : BaseCalendarView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Every task row is 20dp tall, and measuring, drawing and tap mapping all use this one
        // value.
        taskHeight = DensityUtils.dpToPx(context, 20)
    }

    /**
     * Full height of the tallest day's task stack, which is maxTaskCount rows of taskHeight.
     */
    private var totalHeight = 0
    /**
     * Position of ACTION_DOWN, kept apart from touchX/touchY, which change on every ACTION_MOVE,
     * so that ACTION_UP can tell a tap from a drag.
     */
    private var downY = 0f
    private var downX = 0f
    /**
     * Largest scrollY allowed; it is zero when every row fits in the measured height.
     */
    private var maxScrollY = 0
    private var dayMode = false
    private var expanded = false
    private var maxTaskCount = 0
    private var taskClickListener: TaskClickListener? = null
    /**
     * Number of rows shown when collapsed; more tasks than this make the column scrollable.
     */
    private val collapsedTaskLimit = 4
    private var taskHeight = 0

    override fun onDraw(canvas: Canvas) {
        var i = 0
        dayItems.forEach { dayItem ->
            val startX = cellWidth * i
            val endX = startX + cellWidth * 1f
            val spacing = DensityUtils.dpToPx(context, 2)

            // Tasks are drawn in comparator order, and a tap sorts the same way, so the row tapped
            // and the task reported match.
            dayItem.tasks.sortedWith(TaskComparator()).forEachIndexed { j, task ->
                setTaskBackgroundPaint(true, task.isTaskFinished, task.isThird)
                setTaskPaint(task.isTaskFinished)

                // Row j spans from j*taskHeight down to 2dp short of the next row, which leaves a
                // gap; with taskHeight 20dp, row 2 runs from 40dp to 58dp.
                val startY = j * taskHeight * 1f
                val endY = startY + taskHeight - spacing.toFloat()

                canvas.drawRect(startX.toFloat(), startY, endX, endY, taskBackgroundPaint)

                val text = task.title.toString()
                val baseline = startY + getCenteredBaseline(taskPaint, taskHeight - spacing)
                // Clipping to the bar keeps a long title from spilling into the neighbouring day
                // column.
                canvas.save()
                canvas.clipRect(startX.toFloat(), startY, endX, endY)
                canvas.drawText(text, startX + spacing.toFloat(), baseline, taskPaint)
                canvas.restore()
            }

            i++
        }
        canvas.save()
        // The framework has already shifted this view's canvas up by scrollY, and shifting it back
        // pins the grid lines to the visible area while the task bars drawn above scroll.
        canvas.translate(0F, scrollY * 1f)

        super.onDraw(canvas)

        val cw = cellWidth

        val lines = if (dayMode) 2 else 7

        var x = 0F
        // The range is inclusive, so week mode draws 8 vertical lines, at x = 0 through 7 *
        // cellWidth.
        for (m in 0..lines) {

            canvas.drawLine(x, 0F, x, cellHeight * 1f, linePaint)
            x += cw
        }

        canvas.drawLine(0f, cellHeight * 1f, width * 1f, cellHeight * 1f, linePaint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)

        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        if (widthSize < calendarConfig.minWidth()) {
            widthSize = calendarConfig.minWidth()
        }

        // In day mode one column fills the whole width; in week mode each of the 7 columns gets an
        // integer seventh, so up to 6 pixels may stay unused on the right.
        cellWidth = if (dayMode) widthSize else widthSize / 7

        if (expanded) {
            // When expanded, the view grows to fit every row but never past half the offered
            // height, and the remaining rows are reached by scrolling.
            if (totalHeight > heightSize / 2) {
                cellHeight = heightSize / 2
                maxScrollY = totalHeight - cellHeight
            } else {
                cellHeight = totalHeight
                maxScrollY = 0
            }

        } else {
            // When collapsed, at most 4 rows show: with 6 tasks and 20dp rows, the height is 80dp
            // and maxScrollY is 40dp.
            if (maxTaskCount > collapsedTaskLimit) {
                cellHeight = collapsedTaskLimit * taskHeight
                maxScrollY = totalHeight - cellHeight
            } else {
                cellHeight = taskHeight * maxTaskCount
                maxScrollY = 0
            }
        }

        if (maxScrollY < 0) {
            maxScrollY = 0
        }

        // The height written here replaces whatever super.onMeasure set, so cellHeight is the real
        // view height.
        setMeasuredDimension(widthSize, cellHeight)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val x = event.x
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val dy = y - touchY
                val dx = x - touchX
                // Only moves that are more vertical than horizontal scroll the view. A finger
                // moving up (dy < 0) increases scrollY, clamped to 0..maxScrollY.
                if (abs(dy) > abs(dx)) {
                    if (scrollY >= maxScrollY && dy < 0) {
                        scrollTo(0, maxScrollY)
                    } else if (dy > 0 && scrollY <= 0) {
                        scrollTo(0, 0)
                    } else {
                        scrollTo(0, (scrollY - dy.toInt()).coerceIn(0, maxScrollY))
                    }
                }
                // The last position is updated even on horizontal moves, so each dy is measured
                // from the previous event and not from the down point.
                touchY = y
                touchX = x
            }

            MotionEvent.ACTION_DOWN -> {
                touchY = y
                touchX = x
                downY = y
                downX = x
            }

            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y
                // Movement under touchSlop on both axes counts as a tap.
                if (abs(downX - upX) < touchSlop && abs(downY - upY) < touchSlop) {
                    // A tap: find the tapped day column and task row
                    try {
                        val selectedDayIndex = (upX.toInt() / cellWidth).coerceAtMost(dayItems.lastIndex)
                        // Adding scrollY maps the touch from the visible area to the full stack:
                        // with cellWidth 100 and taskHeight 60, a tap at x 250, y 30 with scrollY
                        // 40 picks day 2, row 1. An index past the day's task list throws, and the
                        // empty catch makes such a tap report nothing.
                        val taskIndex = (upY + scrollY).toInt() / taskHeight
                        val dayItem = dayItems[selectedDayIndex]
                        taskClickListener?.onTaskClick(dayItem.tasks.sortedWith(TaskComparator())[taskIndex])
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true
    }

    /**
     * maxTaskCount is recomputed from the new items, so the measured height follows the largest
     * day in the current data.
     */
    fun setData(items: List<DayItem>) {
        // A copy is kept, so later changes to the caller's list are not seen here.
        dayItems = items.toMutableList()
        maxTaskCount = 0

        dayItems.forEach { item ->
            maxTaskCount = max(item.tasks.size, maxTaskCount)
        }

        totalHeight = maxTaskCount * taskHeight

        // Heights depend on maxTaskCount, so a new layout pass is needed for onMeasure to resize
        // the view.
        requestLayout()
    }

    fun setDayOrWeek(dayMode: Boolean) {
        // No layout is requested here; the new column width takes effect at the next measure pass.
        this.dayMode = dayMode
    }

    fun setExpand(expanded: Boolean) {
        this.expanded = expanded
        requestLayout()
    }

    fun setOnTaskClickListener(listener: TaskClickListener?) {
        taskClickListener = listener
    }

    fun setUp(config: CalendarConfig) {
        calendarConfig = config

        // These setters read calendarConfig, so it is assigned first.
        setLinePaint()
        setTaskPaint()
        setTaskBackgroundPaint()
        setTaskSizePaint()
    }



}
