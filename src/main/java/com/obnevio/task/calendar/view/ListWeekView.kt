/*
 * Draws a compact week row with the same layout as the list month grid: centred date or today
 * text, a pill or round highlight behind the selected day, a dot for unfinished tasks and a
 * festival line below the middle, and a holiday/workday badge in the top-right corner. Here the
 * dot is drawn in drawCellLabel, the festival in drawCellEvents and the badge in drawCellOverlay.
 * initPaints stores the badge radius and the text heights those offsets use, and the selection
 * comes from CalendarCommon.selectedDay().
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.DayItem

/**
 * 列表视角的周视图
 */
class ListWeekView : BaseWeekView {

    private var holidayRadius: Float = 0f
    private var textHeight: Float = 0f
    private var festivalHeight: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initPaints() {
        super.initPaints()
        holidayRadius = helper.android.display.DensityUtils.dpToPx(context, 7).toFloat() //节假日的半径大小
        textHeight = getTextHeight(calendarTextPaint)
        festivalHeight = getTextHeight(festivalTextPaint)
    }

    override fun onDayItemsChanged() {
    }

    override fun drawCellHighlight(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        val dYOffset = x + cellWidth / 2f
        // The baseline centres the date in the full cellHeight, and x is the cell's horizontal
        // middle.
        val dMarginTop = getCenteredBaseline(calendarTextPaint, cellHeight) + y
        val isSelected = dayItem == CalendarCommon.Companion.selectedDay()
        // Every day in the week row is styled as in the shown month.
        val isCurMonth = true
        val isToday = dayItem.curDay == 0
        setCalendarTextPaint(isSelected, isCurMonth, isToday)
        canvas.drawText(if (dayItem.curDay == 0) calendarConfig.todayText() else dayItem.day.toString(), dYOffset, dMarginTop, calendarTextPaint)
    }

    override fun drawCellBackground(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        // A selected day is highlighted whatever its month.
        if (dayItem == CalendarCommon.Companion.selectedDay()) {
            setCellBackGroundPaint(true)
            if (dayItem.curDay == 0) { //如果是当天
                val rectPadding = helper.android.display.DensityUtils.dpToPx(context, 5).toFloat()
                // The rectangle is inset 5dp on every side, and its corner radius is the shorter
                // cell side.
                val radius = Math.min(cellHeight, cellWidth).toFloat()

                val left = x + rectPadding
                val right = x + cellWidth - rectPadding
                val top = y + rectPadding
                val bottom = y + cellHeight - rectPadding

                canvas.drawRoundRect(RectF(left, top, right, bottom), radius, radius, cellBackgroundPaint)
            } else { //则显示圆形背景
                val circleCenterX = x + cellWidth / 2f
                val circleCenterY = y + cellHeight / 2f
                // The radius is 0.45 of the shorter side; an 80px-high cell gets 36.
                val radius = Math.min(cellHeight, cellWidth).toFloat() * 0.45f
                canvas.drawCircle(circleCenterX, circleCenterY, radius, cellBackgroundPaint)
            }
        }
    }

    override fun drawCellLabel(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        if (dayItem.unfinishedTasks.isNotEmpty()) {
            // The dot is drawn only when unfinished tasks exist, and its paint depends on
            // selection.
            setDotPaint(dayItem == CalendarCommon.Companion.selectedDay())
            val rectCenterX = x + cellWidth / 2f
            val captionHeight = festivalHeight
            val rectCenterY = captionHeight + y + cellHeight / 2f
            // The centre is festivalHeight + textHeight / 2 below the cell's middle, and the
            // radius of 5 is raw pixels; with cellHeight 80, festivalHeight 20 and textHeight 30
            // the dot lands at y + 75.
            canvas.drawCircle(rectCenterX, textHeight / 2 + rectCenterY, 5f, dotPaint)
        }
    }

    override fun drawCellEvents(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        if (dayItem.festival.isNotEmpty()) {
            val festivalXOffset = x + cellWidth / 2f
            // The festival starts at the cell's middle, and the top baseline with a textHeight / 2
            // offset moves it below the date.
            val festivalYOffset = y + cellHeight / 2f
            //居中对齐基准线
            val festivalBaseLine = getTopBaseline(festivalTextPaint, (textHeight / 2).toInt()) + festivalYOffset
            canvas.drawText(dayItem.festival, festivalXOffset, festivalBaseLine, festivalTextPaint)
        }
    }

    override fun drawCellOverlay(canvas: Canvas, index: Int, x: Int, y: Int, dayItem: DayItem) {
        if (dayItem.isHoliday || dayItem.isWorkday) { //节假日小红点标记
            val isWorkday = dayItem.isWorkday
            setHolidayOrWorkdayBackGroundPaint(isWorkday)
            val circleMarginTop = helper.android.display.DensityUtils.dpToPx(context, 4)
            val circleMarginRight = circleMarginTop
            // The badge centre is 4dp plus holidayRadius in from the top-right corner.
            val circleCenterX = x + 1f * cellWidth - circleMarginTop.toFloat() - holidayRadius
            val circleCenterY = y + circleMarginTop + holidayRadius
            canvas.drawCircle(circleCenterX, circleCenterY, holidayRadius, holidayOrWorkdayBackgroundPaint)

            //文字
            val textBaseLine = getCenteredBaseline(holidayTextPaint, (holidayRadius * 2).toInt()) + y + circleMarginRight.toFloat()
            // The paint follows isWorkday and the label follows isHoliday, so a day with both
            // flags shows "休" on the workday paint.
            canvas.drawText(if (dayItem.isHoliday) "休" else "班", circleCenterX, textBaseLine, holidayTextPaint)
        }
    }
}
