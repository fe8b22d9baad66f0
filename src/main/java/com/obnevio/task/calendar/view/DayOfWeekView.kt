/*
 * Draws one row of day cells on BaseWeekView's grid: each cell shows its day number, or the
 * configured today label when curDay is 0, at the top left. A selection mark sits behind it,
 * festival text lower down, and a corner badge marks holiday or workday, plus a "+n" count when
 * there are more than four tasks. The selection lives in CalendarCommon.INSTANCE, so taps and
 * setSelect store the chosen item there, notify onDayClickListener and request a redraw.
 * canSelectItem turns off selection and its mark and recolors the text. onDataPrepareListener
 * receives the day list whenever the base class reports new items.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.DayItem
import org.jetbrains.anko.dip as dipToPx

class DayOfWeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWeekView(context, attrs, defStyleAttr) {

    private var circleRadius = 0f
    private var cellPadding = 0
    private var textHeight = 0f
    private var dotRadius = 0f
    private var textBaselineY = 0f
    private var festivalBaselineY = 0f
    /**
     * When false, taps and setSelect are ignored, no selection mark is drawn and day text takes
     * the today color.
     */
    var canSelectItem = true
    var onDayClickListener: OnDayClickListener? = null
    var onDataPrepareListener: OnDataPrepareListener? = null

    fun interface OnDataPrepareListener {
        fun onDataPrepared(dayItems: List<DayItem>)
    }

    fun interface OnDayClickListener {
        fun onDayClick(index: Int)
    }

    override fun initPaints() {
        super.initPaints()
        context.apply {
            // Sizes are converted from dp, so at density 2 the badge radius is 14 px and the
            // padding 16 px.
            circleRadius = dipToPx(7).toFloat()
            cellPadding = dipToPx(8)
            textHeight = getTextHeight(calendarTextPaint)
            getTextHeight(festivalTextPaint)
            // Day text baseline sits cellPadding below the cell top; festival text baseline sits
            // 30 dp below it.
            textBaselineY = getTopBaseline(calendarTextPaint, cellPadding)
            festivalBaselineY = getTopBaseline(
                festivalTextPaint,
                dipToPx(30)
            )
        }
        // Config paints are prepared after this view's metrics.
        calendarConfig.initPaints()
    }

    public override fun drawCellMarkerUnused(
        canvas: Canvas,
        cellIndex: Int,
        cellLeft: Int,
        cellTop: Int,
        dayItem: DayItem
    ) {
    }

    override fun dispatchCellClick(x: Float, y: Float) {
        if (canSelectItem) {
            // The base class handles the click first; this view then stores and reports the item
            // of the tapped column.
            super.dispatchCellClick(x, y)
            // Column is found by integer division, capped at the last column (6), e.g. x 250 with
            // cellWidth 100 gives index 2.
            val index = (x.toInt() / cellWidth).coerceAtMost(6)
            onDayClickListener?.onDayClick(index)
            // dayItems needs an entry for the computed column.
            CalendarCommon.INSTANCE.setSelectedItem(dayItems[index])
            postInvalidate()
        }
    }

    override fun onDayItemsChanged() {
        onDataPrepareListener?.onDataPrepared(dayItems)
    }

    override fun drawCellHighlight(
        canvas: Canvas,
        cellIndex: Int,
        cellLeft: Int,
        cellTop: Int,
        dayItem: DayItem
    ) {
        // Text starts cellPadding from the cell's left edge; isCurMonth is always passed as true,
        // and the selected flag compares against the shared selection.
        val textX = cellPadding * 1f + cellLeft
        val textY = textBaselineY + cellTop
        setCalendarTextPaint(
            dayItem == CalendarCommon.INSTANCE.getSelectedItem(),
            true,
            dayItem.curDay == 0
        )
        canvas.drawText(
            if (dayItem.curDay == 0) calendarConfig.getTodayLabel() else dayItem.day.toString(),
            textX,
            textY,
            calendarTextPaint
        )
    }

    override fun drawCellBackground(
        canvas: Canvas,
        cellIndex: Int,
        cellLeft: Int,
        cellTop: Int,
        dayItem: DayItem
    ) {
        // Nothing is drawn unless this cell holds the shared selection and selection is enabled.
        if (dayItem == CalendarCommon.INSTANCE.getSelectedItem() && canSelectItem) {
            setCellBackGroundPaint(true)
            val text = if (dayItem.curDay == 0) {
                calendarConfig.getTodayLabel()
            } else {
                dayItem.day.toString()
            }
            val textWidth = calendarTextPaint.measureText(text)
            if (dayItem.curDay == 0) {
                // For today a rounded rectangle wraps the label, starting 4 dp left of and above
                // the text origin, with the whole cell width as corner radius.
                val cornerRadius = cellWidth.toFloat()
                val horizontalPadding = context.dipToPx(4).toFloat()
                val startX = (cellLeft + cellPadding).toFloat() - horizontalPadding
                val startY = (cellTop + cellPadding).toFloat() - horizontalPadding
                val rect = RectF(
                    startX,
                    startY,
                    (cellLeft + cellPadding).toFloat() + textWidth + horizontalPadding * 2f,
                    startY + horizontalPadding * 2f + textHeight
                )
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, cellBackgroundPaint)
            } else {
                // Other days get a circle centred on the number's text box, with radius a fifth of
                // cellWidth from onMeasure, e.g. 20 for a 100 px cell.
                val circleX = cellLeft + cellPadding + textWidth / 2f
                val circleY = cellTop + cellPadding + textHeight / 2f
                canvas.drawCircle(circleX, circleY, dotRadius, cellBackgroundPaint)
            }
        }
    }

    override fun drawCellEvents(
        canvas: Canvas,
        cellIndex: Int,
        cellLeft: Int,
        cellTop: Int,
        dayItem: DayItem
    ) {
        if (dayItem.festival.isNotEmpty()) {
            val textX = cellPadding * 1f + cellLeft
            val textY = festivalBaselineY + cellTop
            canvas.drawText(dayItem.festival, textX, textY, festivalTextPaint)
        }
    }

    override fun drawCellOverlay(
        canvas: Canvas,
        cellIndex: Int,
        cellLeft: Int,
        cellTop: Int,
        dayItem: DayItem
    ) {
        // The badge circle sits 4 dp inside the top-right corner: cellLeft 0, cellWidth 100,
        // padding 4 and radius 7 put its centre at x 89, y cellTop + 11. isHoliday picks the label
        // when both flags are set, while isWorkday picks the paint.
        if (dayItem.isHoliday || dayItem.isWorkday) {
            setHolidayOrWorkdayBackGroundPaint(dayItem.isWorkday)
            val padding = context.dipToPx(4)
            val centerX = (cellLeft + cellWidth - padding).toFloat() - circleRadius
            val centerY = (cellTop + padding).toFloat() + circleRadius
            canvas.drawCircle(centerX, centerY, circleRadius, holidayOrWorkdayBackgroundPaint)
            // Baseline centred within the circle's diameter, then shifted down by the inset and
            // the cell top.
            val textY = getCenteredBaseline(holidayTextPaint, (circleRadius * 2).toInt()) + padding + cellTop
            val label = if (dayItem.isHoliday) "休" else "班"
            canvas.drawText(label, centerX, textY, holidayTextPaint)
        }
    }

    override fun drawOverflowCount(
        canvas: Canvas,
        cellIndex: Int,
        cellLeft: Int,
        cellTop: Int,
        dayItem: DayItem
    ) {
        // Up to four tasks draw nothing; six tasks draw "+2", 4 dp in from the right edge and 30
        // dp below the cell top.
        if (dayItem.tasks.isNotEmpty()) {
            if (dayItem.tasks.size > 4) {
                val countText = "+${dayItem.tasks.size - 4}"
                val padding = context.dipToPx(4)
                val textX = cellLeft + cellWidth * 1f - padding
                val textY = cellTop.toFloat() + context.dipToPx(30)
                canvas.drawText(countText, textX, textY, taskSizePaint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Recomputed after each measure so the selection circle follows the current cell width.
        dotRadius = cellWidth * 0.2f
    }

    override fun setCalendarTextPaint(select: Boolean, isCurMonth: Boolean, isToday: Boolean) {
        super.setCalendarTextPaint(select, isCurMonth, isToday)
        // Applied after the base setup so every draw is left aligned, matching textX at the cell's
        // left padding.
        calendarTextPaint.textAlign = Paint.Align.LEFT
        if (!canSelectItem) {
            calendarTextPaint.color = calendarConfig.getTodayColor()
        }
    }

    override fun setFestivalTextPaint() {
        super.setFestivalTextPaint()
        festivalTextPaint.textAlign = Paint.Align.LEFT
    }

    /**
     * Programmatic counterpart of a tap: same listener call, stored selection and redraw, but
     * without the base class click handling and only for an index below dayItems.size.
     */
    fun setSelect(index: Int) {
        if (canSelectItem && dayItems.size > index) {
            onDayClickListener?.onDayClick(index)
            CalendarCommon.INSTANCE.setSelectedItem(dayItems[index])
            postInvalidate()
        }
    }
}
