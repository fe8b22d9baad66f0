/*
 * Draws one week row in full cells: the date or today text at the top left, a highlight behind the
 * selected day, a festival line, a holiday/workday badge in the top-right corner, and up to four
 * task bars with a "+N" count for the rest. initPaints computes the shared radii, padding, text
 * height and baselines that the per-cell hooks read. The date and festival paints are forced to
 * left alignment, so each x offset is a left edge. The selection comes from the shared
 * CalendarCommon.selectedDay(), compared by equality, and onDraw adds the grid after the base
 * drawing.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.DayItem

class FullWeekView : BaseWeekView {
    private var textBaseline: Float = 0f // 日期文字的 baseline
    private var festivalBaseline: Float = 0f // 节日 baseline
    /**
     * Height of a line of date text; it sizes the rounded highlight and centres the circle in
     * drawCellBackground.
     */
    private var textHeight: Float = 0f
    private var todayRadius: Float = 0.toFloat()  // 今日半径
    private var holidayRadius: Float = 0f
    private var paddingX: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initPaints() {
        super.initPaints()
        holidayRadius = helper.android.display.DensityUtils.dpToPx(context, 7).toFloat() //节假日的半径大小
        todayRadius = helper.android.display.DensityUtils.dpToPx(context, 14).toFloat()
        paddingX = helper.android.display.DensityUtils.dpToPx(context, 8)
        textHeight = getTextHeight(calendarTextPaint)
        getTextHeight(festivalTextPaint)
        // The date's top baseline uses paddingX as its offset, the same top inset the highlight in
        // drawCellBackground is built around.
        textBaseline = getTopBaseline(calendarTextPaint, paddingX)
        // Festival text sits on a top baseline 30dp down, and the task bars in drawCellMarker
        // start from it.
        festivalBaseline = getTopBaseline(festivalTextPaint, helper.android.display.DensityUtils.dpToPx(context, 30))
    }

    override fun drawCellHighlight(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        val dYOffset = x + 1f * paddingX
        val dMarginTop = textBaseline + y
        val isSelected = dayItem == CalendarCommon.Companion.selectedDay()
        // Every day in a week row is styled as in the shown month, so days from a neighbouring
        // month are not styled apart.
        val isCurMonth = true
        val isToday = dayItem.curDay == 0
        setCalendarTextPaint(isSelected, isCurMonth, isToday)
        canvas.drawText(if (dayItem.curDay == 0) calendarConfig.todayText() else dayItem.day.toString(), dYOffset, dMarginTop, calendarTextPaint)
    }

    override fun drawCellBackground(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // A selected day is highlighted whatever its month.
        if (dayItem == CalendarCommon.Companion.selectedDay()) {
            setCellBackGroundPaint(true)
            val dayString: String = if (dayItem.curDay == 0) calendarConfig.todayText() else dayItem.day.toString()
            val textWidth = calendarTextPaint.measureText(dayString)
            if (dayItem.curDay == 0) { //如果是当天，则显示矩形圆角背景
                val radius = cellWidth.toFloat()
                val rectPadding = helper.android.display.DensityUtils.dpToPx(context, 4).toFloat()
                // The height is textHeight plus rectPadding above and below; a textHeight of 30
                // and a padding of 8 give 46.
                val rectHeight = rectPadding * 2 + textHeight

                val left = x + paddingX // 矩形的坐标为基于文字的坐标水平居中，上下对称，各补内边距的值
                val right = left + textWidth + rectPadding
                // Starting rectPadding above the text's top inset y + paddingX and spanning
                // rectHeight keeps equal padding above and below the text band.
                val top = y + paddingX - rectPadding
                val bottom = top + rectHeight

                // The left edge moves out by rectPadding, so together with the rectPadding
                // added on the right the text has equal padding on both sides.
                val rect = RectF(left - rectPadding, top, right, bottom)
                canvas.drawRoundRect(rect, radius, radius, cellBackgroundPaint)
            } else { //则显示圆形背景
                val circleCenterX = x + paddingX + textWidth / 2
                // The circle is centred on the text's horizontal middle, textHeight / 2 below the
                // paddingX top inset.
                val circleCenterY = y + paddingX + textHeight / 2
                canvas.drawCircle(circleCenterX, circleCenterY, todayRadius, cellBackgroundPaint)
            }
        }
    }

    /**
     * Left empty; in this view the festival line is drawn by drawCellEvents.
     */
    override fun drawCellLabel(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
    }

    override fun drawCellEvents(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // The festival is drawn only when non-empty, paddingX from the left and festivalBaseline
        // below the cell top.
        if (dayItem.festival.isNotEmpty()) {
            val festivalXOffset = x + 1f * paddingX
            val festivalYOffset = festivalBaseline + y
            canvas.drawText(dayItem.festival, festivalXOffset, festivalYOffset, festivalTextPaint)
        }
    }

    override fun drawCellOverlay(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // The paint follows isWorkday and the label follows isHoliday, so a day with both flags
        // gets the workday paint and "休".
        if (dayItem.isHoliday || dayItem.isWorkday) { //节假日小红点标记
            val isWorkday = dayItem.isWorkday
            setHolidayOrWorkdayBackGroundPaint(isWorkday)

            val circleMarginTop = helper.android.display.DensityUtils.dpToPx(context, 4)
            val circleMarginRight = circleMarginTop
            // The badge centre is 4dp plus holidayRadius in from the top-right corner.
            val circleCenterX = x + cellWidth - circleMarginRight - holidayRadius
            val circleCenterY = y + circleMarginTop + holidayRadius
            canvas.drawCircle(circleCenterX, circleCenterY, holidayRadius, holidayOrWorkdayBackgroundPaint)

            //文字
            val textBaseLine = getCenteredBaseline(holidayTextPaint, (holidayRadius * 2).toInt()) + circleMarginTop + y
            // The label is drawn at the circle's centre x, with its baseline centred in the
            // circle's 2 * holidayRadius band.
            canvas.drawText(if (dayItem.isHoliday) "休" else "班", circleCenterX, textBaseLine, holidayTextPaint)
        }
    }

    override fun drawCellMarker(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        if (dayItem.tasks.isNotEmpty()) {
            val taskMarginTop = helper.android.display.DensityUtils.dpToPx(context, 4)
            // Bars start 4dp below the festival baseline.
            val taskStartY = festivalBaseline + taskMarginTop + y // 设置绘制任务矩形的起点，其中绘制矩形和绘制文字的坐标不一样，需要注意一下
            val taskPadding = helper.android.display.DensityUtils.dpToPx(context, 2).toFloat() // 设置内边距
            val taskHeight = helper.android.display.DensityUtils.dpToPx(context, 18) // 设置高度

            val left = x.toFloat()
            val right = x + cellWidth * 1f
            val maxShow = 4
            // 任务数超过 maxShow 时显示剩余的数量
            if (dayItem.tasks.size > maxShow) {
                // The count uses maxShow and not the number of bars that fit, so 7 tasks always
                // give "+3".
                val moreText = StringBuilder().append("+").append(dayItem.tasks.size - maxShow).toString()

                val moreYOffset = y + helper.android.display.DensityUtils.dpToPx(context, 30).toFloat()
                val moreXOffset = x + cellWidth * 1f - helper.android.display.DensityUtils.dpToPx(context, 4)

                canvas.drawText(moreText, moreXOffset, moreYOffset, taskSizePaint)
            }
            // Bars stack with no gap between them, each at taskStartY + taskPadding + index *
            // taskHeight, and nothing checks them against the cell height.
            dayItem.tasks.forEachIndexed { index, calendarWeekTaskWrapper ->
                if (index < maxShow) {
                    val checked = calendarWeekTaskWrapper.isTaskFinished
                    val priorityType = calendarWeekTaskWrapper.isThird
                    setTaskBackgroundPaint(true, checked, priorityType)
                    setTaskPaint(checked)
                    val top = taskStartY + taskPadding + index * taskHeight
                    val bottom = top + taskHeight
                    val rectRight = right
                    canvas.drawRect(left, top, rectRight, bottom, taskBackgroundPaint)
                    val title = calendarWeekTaskWrapper.title.toString()
                    val baseLine = top + getCenteredBaseline(taskPaint, taskHeight)
                    // The clip cuts long titles at the bar's edges; restore drops the clip before
                    // the next bar.
                    canvas.save()
                    canvas.clipRect(left, top, right, bottom)
                    canvas.drawText(title, left + taskPadding, baseLine, taskPaint)
                    canvas.restore()
                }
            }
        }
    }

    /**
     * 绘制网格框
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The grid is drawn after super.onDraw, so it lies on top of whatever the base drew.
        drawGrid(canvas)
    }

    override fun setCalendarTextPaint(select: Boolean, isCurMonth: Boolean, isToday: Boolean) {
        super.setCalendarTextPaint(select, isCurMonth, isToday)
        // Left alignment is set after the super call, so each date's x offset is its left edge.
        calendarTextPaint.textAlign = Paint.Align.LEFT
    }

    override fun setFestivalTextPaint() {
        super.setFestivalTextPaint()
        festivalTextPaint.textAlign = Paint.Align.LEFT
    }
}
