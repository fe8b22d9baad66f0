/*
 * Draws a month as a full grid in which each day cell carries several pieces: the date or today
 * text at the top left, a highlight behind the selected current-month day, a festival line, a
 * holiday/workday badge in the top-right corner, and a stack of task bars with a "+N" count for
 * tasks that do not fit. The per-cell hooks read sizes and baselines that initPaints computes
 * once. The selected day comes from the shared CalendarCommon.selectedDay(), compared by equality.
 * The date and festival paints are forced to left alignment, so every x offset below is a text's
 * left edge, and onDraw lays grid lines over the base drawing.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.DayItem

class FullMonthView : BaseMonthView {
    private var paddingX: Int = 0// 每一行日历内边距
    private var todayRadius: Float = 0.toFloat()  // 今日半径
    /**
     * Height of the date band at the top of a cell; the date baseline is centred within it, and
     * the selected-day highlight is sized from it.
     */
    private var cellSize: Int = 0
    private var holidayRadius: Float = 0f
    // 分别为日期，节日/事件 的文字基线
    private var textBaseline: Float = 0f
    private var festivalBaseline: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initPaints() {
        super.initPaints()

        // All sizes here go through DensityUtils.dpToPx with the context, so each is a scaled value rather
        // than a raw pixel count; they must be set before any draw call reads them.
        holidayRadius = helper.android.display.DensityUtils.dpToPx(context, 7).toFloat() //节假日的半径大小

        todayRadius = helper.android.display.DensityUtils.dpToPx(context, 11).toFloat()

        paddingX = helper.android.display.DensityUtils.dpToPx(context, 8)

        cellSize = helper.android.display.DensityUtils.dpToPx(context, 28)

        // 获取分别获取日期和节日间隔的高度和基线
        getTextHeight(festivalTextPaint)
        // Centring against cellSize keeps the date vertically in the middle of the top 28dp band,
        // whatever the full cell height is.
        textBaseline = getCenteredBaseline(calendarTextPaint, cellSize) // 日期的文字基线
        // Festival text sits on a top baseline 28dp down, just under the date band; the task bars
        // in drawCellOverlay are also measured from this baseline.
        festivalBaseline = getTopBaseline(festivalTextPaint, helper.android.display.DensityUtils.dpToPx(context, 28))
    }

    override fun drawCellHighlight(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // A curDay of 0 is treated as today and shows calendarConfig.todayText() instead of the
        // number; drawCellBackground builds the same string so its highlight matches this text's
        // width.
        val dayString: String = if (dayItem.curDay == 0) calendarConfig.todayText() else dayItem.day.toString()

        val dYOffset = x + 1f * paddingX
        val dMarginTop = textBaseline + y
        val isSelected = dayItem == CalendarCommon.Companion.selectedDay()
        // A curMonth of 0 is treated as the shown month; together with selection and today it
        // picks the date's text style.
        val isCurMonth = dayItem.curMonth == 0
        val isToday = dayItem.curDay == 0
        setCalendarTextPaint(isSelected, isCurMonth, isToday)

        // With left alignment the date starts paddingX in from the cell's left edge.
        canvas.drawText(dayString, dYOffset, dMarginTop, calendarTextPaint)
    }

    override fun drawCellBackground(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // Only a selected day that also belongs to the shown month is highlighted, so a selected
        // day spilling in from a neighbouring month stays plain.
        if (dayItem == CalendarCommon.Companion.selectedDay() && dayItem.curMonth == 0) {
            setCellBackGroundPaint(true)
            val dayString: String = if (dayItem.curDay == 0) calendarConfig.todayText() else dayItem.day.toString()
            // The text is measured with calendarTextPaint, so the highlight is sized to the drawn
            // date string.
            val textWidth = calendarTextPaint.measureText(dayString)
            if (dayItem.curDay == 0) { //如果是当天，则显示矩形圆角背景
                // The corner radius is the full cell width, larger than the rectangle's height.
                val radius = cellWidth.toFloat()
                val rectPadding = helper.android.display.DensityUtils.dpToPx(context, 4).toFloat()

                // The text starts at left, so the rectangle spans the text width plus rectPadding
                // on each side.
                val left = x + paddingX // 矩形的坐标为基于文字的坐标水平居中，上下对称，各补内边距的值
                val right = left + textWidth + rectPadding
                // Vertically the rectangle runs from y + rectPadding to y + cellSize -
                // rectPadding; the value named bottom is the upper edge and is passed to RectF as
                // such. With cellSize 56 and rectPadding 8 the band is y + 8 to y + 48.
                val top = y + cellSize - rectPadding
                val bottom = y + rectPadding

                // Moving the left edge out by rectPadding matches the rectPadding added on the
                // right.
                val rect = RectF(left - rectPadding, bottom, right, top)
                canvas.drawRoundRect(rect, radius, radius, cellBackgroundPaint)
            } else { //则显示圆形背景
                // The circle is centred on the text's horizontal middle and on the middle of the
                // cellSize band, with radius todayRadius.
                val circleCenterX = x + paddingX + textWidth / 2
                val circleCenterY = y + cellSize / 2f
                canvas.drawCircle(circleCenterX, circleCenterY, todayRadius, cellBackgroundPaint)
            }
        }
    }

    /**
     * Left empty, so this view draws nothing in the marker hook.
     */
    override fun drawCellMarker(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    override fun drawCellLabel(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // The festival line is drawn only when non-empty, paddingX from the left and
        // festivalBaseline below the cell top.
        if (dayItem.festival.isNotEmpty()) {
            val festivalXOffset = x + paddingX * 1f
            val festivalYOffset = festivalBaseline + y
            canvas.drawText(dayItem.festival, festivalXOffset, festivalYOffset, festivalTextPaint)
        }
    }

    override fun drawCellEvents(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // The paint is chosen by isWorkday but the label by isHoliday, so a day with both flags
        // gets the workday paint and the "休" label.
        if (dayItem.isHoliday || dayItem.isWorkday) { //节假日小红点标记
            val isWorkday = dayItem.isWorkday
            setHolidayOrWorkdayBackGroundPaint(isWorkday)

            val circleMarginRight = helper.android.display.DensityUtils.dpToPx(context, 4)
            val circleMarginTop = circleMarginRight
            // The badge sits 4dp in from the top-right corner. With x 0, cellWidth 100, a margin
            // of 8 and radius 14, the centre is (78, y + 22).
            val circleCenterX = x + cellWidth - circleMarginRight - holidayRadius
            val circleCenterY = y + circleMarginRight + holidayRadius
            canvas.drawCircle(circleCenterX, circleCenterY, holidayRadius, holidayOrWorkdayBackgroundPaint)

            //文字
            val textBaseLine = getCenteredBaseline(holidayTextPaint, (holidayRadius * 2).toInt()) + circleMarginTop + y
            // The label is drawn at the circle's centre x, with its baseline centred in a 2 *
            // holidayRadius band that starts at the circle's top.
            canvas.drawText(if (dayItem.isHoliday) "休" else "班", circleCenterX, textBaseLine, holidayTextPaint)
        }
    }

    override fun drawCellOverlay(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        if (dayItem.tasks.isNotEmpty()) {
            val taskMarginTop = helper.android.display.DensityUtils.dpToPx(context, 4)
            // Bars start 4dp below the festival baseline, clearing the festival text.
            val taskStartY = festivalBaseline + taskMarginTop + y // 设置绘制任务矩形的起点，其中绘制矩形和绘制文字的坐标不一样，需要注意一下
            val taskPadding = helper.android.display.DensityUtils.dpToPx(context, 2).toFloat() // 设置左内边距和任务之间的间隔
            val taskHeight = helper.android.display.DensityUtils.dpToPx(context, 18) // 设置高度

            val left = x.toFloat()
            val right = x + cellWidth * 1f
            // No more than maxShow bars are drawn, and fewer when the cell height runs out first.
            val maxShow = 4
            // 只有绘制出来的任务才计数
            var taskIndex = 0
            // Each bar's top is taskStartY + taskIndex * (taskHeight + taskPadding). taskIndex
            // grows only when a bar is drawn, so once one bar would pass y + cellHeight, every
            // later task gets the same top and is skipped as well, and taskIndex ends as the
            // number of bars drawn.
            dayItem.tasks.forEach { calendarMonthTaskWrapper ->
                val top = taskStartY + taskIndex * taskHeight + taskPadding * taskIndex
                val bottom = top + taskHeight
                // 小于边界才绘制，防止绘制在外面
                if (taskIndex < maxShow && bottom <= y + cellHeight) {
                    // The finished flag and isThird choose the bar colour, and the finished flag
                    // also chooses the title style.
                    val checked = calendarMonthTaskWrapper.isTaskFinished
                    val priorityType = calendarMonthTaskWrapper.isThird
                    setTaskBackgroundPaint(true, checked, priorityType)
                    setTaskPaint(checked)
                    val rectRight = right
                    canvas.drawRect(left, top, rectRight, bottom, taskBackgroundPaint)
                    val title = calendarMonthTaskWrapper.title.toString()
                    val baseLine = top + getCenteredBaseline(taskPaint, taskHeight)
                    // The clip cuts long titles at the bar's edges; restore drops the clip before
                    // the next bar or cell is drawn.
                    canvas.save()
                    canvas.clipRect(left, top, right, bottom)
                    canvas.drawText(title, left + taskPadding, baseLine, taskPaint)
                    canvas.restore()
                    taskIndex++
                }
            }
            // 任务数超过已绘制的数量时显示剩余的数量
            if (dayItem.tasks.size > taskIndex) {
                // N counts the tasks not drawn: 6 tasks with 4 bars drawn give "+2", and 6 tasks
                // with only 2 fitting give "+4".
                val moreText = StringBuilder().append("+").append(dayItem.tasks.size - taskIndex).toString()

                val moreYOffset = y + helper.android.display.DensityUtils.dpToPx(context, 30).toFloat()
                // The count is placed 30dp below the cell top and 4dp in from its right edge; its
                // alignment comes from taskSizePaint.
                val moreXOffset = x + cellWidth * 1f - helper.android.display.DensityUtils.dpToPx(context, 4)

                canvas.drawText(moreText, moreXOffset, moreYOffset, taskSizePaint)
            }
        }
    }

    /**
     * 绘制网格
     */
    override fun onDraw(canvas: Canvas) {
        // The lines are drawn after super.onDraw, so they lie on top of whatever the base drew.
        super.onDraw(canvas)
        // The range 0..7 is inclusive, giving 8 vertical lines at multiples of cellWidth, which
        // bound 7 columns including both outer edges.
        for (i in 0..7) {
            canvas.drawLine(
                cellWidth * i.toFloat(),
                0f,
                cellWidth * i.toFloat(),
                this.height.toFloat(),
                linePaint
            )
        }
        val rowCount = this.rowCount
        // rowCount + 1 horizontal lines bound rowCount rows; with 6 rows there are 7 lines.
        for (j in 0..rowCount) {
            canvas.drawLine(
                0f,
                cellHeight * j.toFloat(),
                this.width.toFloat(),
                cellHeight * j.toFloat(),
                linePaint
            )
        }
    }

    override fun setCalendarTextPaint(select: Boolean, isCurMonth: Boolean, isToday: Boolean) {
        super.setCalendarTextPaint(select, isCurMonth, isToday)
        // Alignment is set after the super call, so left alignment is what drawing sees whatever
        // super set.
        calendarTextPaint.textAlign = Paint.Align.LEFT
    }

    override fun setFestivalTextPaint() {
        super.setFestivalTextPaint()
        // Left alignment makes the festival's x offset its left edge, matching the date.
        festivalTextPaint.textAlign = Paint.Align.LEFT
    }
}
