/*
 * Draws a single row of seven weekday titles, one per column, with Saturday and Sunday painted in
 * the holiday style. setUp must be called first. It stores the config, builds the paints, and
 * fills the title and weekday arrays in display order, starting from the configured first day of
 * the week. onMeasure then splits the width into seven columns, and draw reads both arrays.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.obnevio.task.calendar.callback.WeekdayTitleFormatter
import java.util.Calendar

class WeekTitleBar : BaseCalendarView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private var weekTitles = Array(7) { "" }
    /**
     * Calendar day-of-week numbers (1 to 7) that match weekTitles by index; they are used to spot
     * the weekend columns.
     */
    private var weekNumbers = IntArray(7)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The fill comes after super.draw, so the titles are painted on a flat background color.
        canvas.drawColor(calendarConfig.backgroundColor())
        weekTitles.forEachIndexed { index, week ->
            val centerX = cellWidth / 2 + cellWidth * index * 1f
            val centerY = getCenteredBaseline(weekBarTextPaint, calendarConfig.weekBarHeight())
            var isHoliday = false
            if (weekNumbers[index] == Calendar.SUNDAY || weekNumbers[index] == Calendar.SATURDAY) {
                isHoliday = true
            }
            setWeekBarTextPaint(isHoliday)
            canvas.drawText(week, centerX, centerY, weekBarTextPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)

        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // Without an exact width, the bar asks for seven minimum-width columns.
        val w = if (widthMode == View.MeasureSpec.EXACTLY) widthSize else calendarConfig.minWidth() * 7

        cellWidth = w / 7

        setMeasuredDimension(w, calendarConfig.weekBarHeight())

    }

    fun setUp(config: CalendarConfig) {
        calendarConfig = config

        setWeekBarBackgroundPaint()
        setWeekBarTextPaint()

        val weekdayTitleFormatterClass = calendarConfig.weekdayTitleFormatterClass()
        val titler: WeekdayTitleFormatter?
        if (weekdayTitleFormatterClass == null) {
            titler = DefaultWeekdayTitleFormatter()
        } else {
            titler = try {
                weekdayTitleFormatterClass.getConstructor().newInstance() as WeekdayTitleFormatter
            } catch (t: Throwable) {
                null
            }

        }

        val firstWeek = calendarConfig.firstDayOfWeek()

        for (index in 0..6) {
            var week = firstWeek + index
            // Wraps past Saturday (7): with Monday (2) first, index 6 gives 8, which becomes 1,
            // Sunday.
            if (week > 7) {
                week -= 7
            }

            weekTitles[index] = titler?.getTitle(week) ?: ""
            weekNumbers[index] = week
        }

        // The titles have changed, so the bar is redrawn.
        invalidate()
    }
}
