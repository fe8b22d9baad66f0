/*
 * Lays out and handles taps for a calendar month grid as a custom View. setUp stores the
 * CalendarConfig, the date and the week count, then styles every paint. onMeasure then derives
 * cell sizes from the config's width and height rules. On a tap that stays within the touch slop,
 * onTouchEvent maps the point to an index in dayItems and reports that index and item to the
 * listener. The paint setters take per-cell flags so that subclasses can restyle a paint before
 * each cell is drawn. setUp must run before measuring or any setter, because they all read
 * calendarConfig.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.obnevio.task.calendar.callback.OnCellClickListener
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.common.DayItem

open class BaseCalendarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * This is lateinit and assigned only in setUp; onMeasure or a paint setter running before
     * setUp throws UninitializedPropertyAccessException.
     */
    lateinit var calendarConfig: CalendarConfig
    protected var month: Int = 0
    private var onCellClickListener: OnCellClickListener? = null
    /**
     * setUp sets this, and it stays 0 until then; onMeasure divides by it when heightMode is 1 and
     * the height spec is EXACTLY.
     */
    private var weekCount = 0

    // cache
    protected var cellWidth = 0
    protected var cellHeight = 0
    /**
     * touchX and touchY record the ACTION_DOWN position, which onTouchEvent compares with the
     * ACTION_UP position to tell a tap from a drag.
     */
    protected var touchX = 0f
    protected var touchY = 0f
    var dayItems: MutableList<DayItem> = ArrayList()
    /**
     * This is read lazily, so the density-scaled slop is fetched on the first touch rather than at
     * construction.
     */
    protected val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    protected var year = 2020
    protected var day = 1
        private set

    /**
     * This multiplies cellHeight to give the measured height; with cellHeight 80 and rowCount 6
     * the view is 480 pixels tall.
     */
    protected var rowCount = 1

    // painters
    protected val calendarTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val cellBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val holidayTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val holidayOrWorkdayBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val festivalTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val taskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val taskBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val weekBarTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val weekBarBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val taskSizePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Each setter runs with its default flags, leaving the unselected, current-month, unfinished
     * styling in place; setUp calls this last.
     */
    open fun initPaints() {
        setCalendarTextPaint()
        setCellBackGroundPaint()
        setDotPaint()
        setFestivalTextPaint()
        setHolidayOrWorkdayBackGroundPaint()
        setHolidayTextPaint()
        setLinePaint()
        setWeekBarBackgroundPaint()
        setWeekBarTextPaint()
        setTaskPaint()
        setTaskBackgroundPaint()
        setTaskSizePaint()
    }

    /**
     * The listener receives this view, the flat index and the matching DayItem; without a
     * listener, the computed click is discarded.
     */
    protected open fun dispatchCellClick(x: Float, y: Float) {
        // touches that do not map to a day item are ignored
        runCatching {
            // Row is the integer quotient of y by cellHeight and column of x by cellWidth, capped
            // at the last column, flattened row-major with Days_Of_Week columns. With cellWidth 100
            // and cellHeight 80, a tap at (250, 170) gives row 2, column 2 and index 16. A zero
            // cell size or an index past dayItems throws inside runCatching and is dropped.
            val index = (y.toInt() / cellHeight * CalendarUtils.Days_Of_Week) +
                    (x.toInt() / cellWidth).coerceAtMost(CalendarUtils.Days_Of_Week - 1)
            index to dayItems[index]
        }.getOrNull()?.let { (index, dayItem) ->
            onCellClickListener?.onCellClick(this, index, dayItem)
        }
    }

    /**
     * Empties dayItems and resets the listed paints to Paint defaults, dropping their colors,
     * sizes and alignment; weekBarTextPaint, weekBarBackgroundPaint and taskSizePaint keep their
     * settings.
     */
    open fun clearState() {
        dayItems.clear()
        calendarTextPaint.reset()
        cellBackgroundPaint.reset()
        holidayTextPaint.reset()
        dotPaint.reset()
        festivalTextPaint.reset()
        holidayOrWorkdayBackgroundPaint.reset()
        linePaint.reset()
        taskBackgroundPaint.reset()
        taskPaint.reset()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, the reset paints stay unstyled until initPaints or setUp runs again.
        clearState()
    }

    /**
     * Draws nothing of its own; subclasses supply the grid drawing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measureWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val measuredheight = MeasureSpec.getSize(heightMeasureSpec)
        val measureHeightMode = MeasureSpec.getMode(heightMeasureSpec)

        // The width is raised to at least calendarConfig.minWidth: a 300-pixel spec with minWidth
        // 350 measures as 350.
        measuredWidth = if (measuredWidth < calendarConfig.minWidth) {
            calendarConfig.minWidth
        } else {
            measuredWidth
        }
        // Integer division drops the remainder, so a few pixels at the right edge may fall outside
        // every cell.
        cellWidth = measuredWidth / CalendarUtils.Days_Of_Week

        // height mode 1 spreads an exact height over the weeks of the month
        cellHeight = if (calendarConfig.heightMode == 0) {
            calendarConfig.defaultCellHeight
        } else if (calendarConfig.heightMode == 1) {
            // With an EXACTLY height of 600 and weekCount 5, each cell is 120; any other height
            // mode, or any other heightMode value, uses defaultCellHeight.
            if (measureHeightMode == MeasureSpec.EXACTLY) measuredheight / weekCount else calendarConfig.defaultCellHeight
        } else {
            calendarConfig.defaultCellHeight
        }

        // Both dimensions are forced EXACTLY, so the parent's height constraint is replaced by
        // cellHeight times rowCount.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight * rowCount, MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Multi-touch gestures are declined; every single-pointer event returns true, so this view
        // keeps receiving the stream through ACTION_UP.
        if (event.pointerCount > 1) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x
                touchY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y
                // Both axes must move less than touchSlop; the cell is chosen from the up
                // position, not the down position.
                if ((Math.abs(touchX - x) < touchSlop) && (Math.abs(touchY - y) < touchSlop)) {
                    dispatchCellClick(x, y)
                }
            }
            else -> {
            }
        }
        return true
    }

    fun setOnCellClickListener(listener: OnCellClickListener?) {
        onCellClickListener = listener
    }

    /**
     * Color precedence: a day outside the current month is always dim, even if selected or today;
     * otherwise selected beats today, and today beats normal.
     */
    open fun setCalendarTextPaint(
            select: Boolean = false, isCurMonth: Boolean = true, isToday: Boolean = false
    ) {
        calendarTextPaint.textAlign = Paint.Align.CENTER
        val color = if (isCurMonth) {
            if (select) {
                calendarConfig.selectedTextColor
            } else {
                if (isToday) {
                    calendarConfig.todayTextColor
                } else {
                    calendarConfig.curMonthTextColor
                }
            }
        } else {
            calendarConfig.dimTextColor
        }
        calendarTextPaint.color = color
        calendarTextPaint.textSize = calendarConfig.textSize
    }

    open fun setCellBackGroundPaint(select: Boolean = false) {
        cellBackgroundPaint.style = Paint.Style.FILL
        // Only the fill color changes with selection; style is set every call because clearState
        // resets it.
        cellBackgroundPaint.color = if (select) {
            calendarConfig.selectedCellBackground
        } else {
            calendarConfig.cellBackground
        }
    }

    /**
     * This does not recompute weekCount or request a new layout; only setUp recomputes weekCount.
     */
    fun setDate(year: Int, month: Int, day: Int = 1) {
        this.year = year
        this.month = month
        this.day = day
    }

    open fun setDotPaint(select: Boolean = false) {
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = if (select) {
            calendarConfig.selectedDotColor
        } else {
            calendarConfig.dotColor
        }
    }

    open fun setFestivalTextPaint() {
        festivalTextPaint.textAlign = Paint.Align.CENTER
        festivalTextPaint.color = calendarConfig.festivalColor
        festivalTextPaint.textSize = calendarConfig.festivalTextSize
    }

    open fun setHolidayOrWorkdayBackGroundPaint(isWorkday: Boolean = false) {
        holidayOrWorkdayBackgroundPaint.style = Paint.Style.FILL
        // The default false argument picks the holiday color.
        holidayOrWorkdayBackgroundPaint.color = if (isWorkday) {
            calendarConfig.workdayBackgroundColor
        } else {
            calendarConfig.holidayBackgroundColor

        }
    }

    open fun setHolidayTextPaint() {
        holidayTextPaint.textAlign = Paint.Align.CENTER
        holidayTextPaint.color = calendarConfig.holidayColor
        holidayTextPaint.textSize = calendarConfig.holidayTextSize
    }

    open fun setLinePaint() {
        linePaint.color = calendarConfig.lineColor
    }

    open fun setTaskBackgroundPaint(
            isTask: Boolean = true,
            isFinish: Boolean = false,
            isThird: Boolean = false
    ) {
        taskBackgroundPaint.style = Paint.Style.FILL

        // isTask false gives emptyBackground whatever the other flags; otherwise isThird outranks
        // isFinish.
        if (isTask) {
            if (isThird) {
                taskBackgroundPaint.color = calendarConfig.thirdTaskBackground
            } else if (isFinish) {
                taskBackgroundPaint.color = calendarConfig.finishedTaskBackground
            } else {
                taskBackgroundPaint.color = calendarConfig.taskBackground
            }
        } else {
            taskBackgroundPaint.color = calendarConfig.emptyBackground
        }
    }

    open fun setTaskPaint(isFinish: Boolean = false) {
        taskPaint.textAlign = Paint.Align.LEFT
        taskPaint.color = if (isFinish) {
            calendarConfig.finishedTaskTextColor
        } else {
            calendarConfig.taskTextColor
        }

        // Text is left-aligned, so the x passed to drawText is the text's left edge.
        taskPaint.textSize = calendarConfig.taskTextSize;
    }

    open fun setTaskSizePaint() {
        // Right-aligned, so drawText's x marks where the text ends.
        taskSizePaint.textAlign = Paint.Align.RIGHT
        taskSizePaint.color = calendarConfig.dimTextColor
        // The text size comes from DensityUtils.dpToPx with context and 11, then is converted to a float.
        taskSizePaint.textSize = helper.android.display.DensityUtils.dpToPx(context, 11).toFloat()
    }

    /**
     * The config is stored before weekCount and initPaints because both read it; without
     * hasDynamicWeekCount the grid assumes 6 weeks.
     */
    open fun setUp(year: Int, month: Int, day: Int = 1, config: CalendarConfig) {
        calendarConfig = config
        setDate(year, month, day)
        weekCount = if (calendarConfig.hasDynamicWeekCount) {
            CalendarUtils.getWeekCount(year, month, config)
        } else {
            6
        }
        initPaints()
    }

    open fun setWeekBarBackgroundPaint() {
        weekBarBackgroundPaint.style = Paint.Style.FILL
        weekBarBackgroundPaint.color = calendarConfig.weekBarBackground
    }

    open fun setWeekBarTextPaint(isWeekend: Boolean = false) {
        weekBarTextPaint.textAlign = Paint.Align.CENTER
        weekBarTextPaint.textSize = calendarConfig.weekBarTextSize
        weekBarTextPaint.color = if (isWeekend) calendarConfig.weekendColor else calendarConfig.weekdayColor
    }

    /**
     * Returns a baseline that centers text vertically in a box of this height. With ascent -20,
     * descent 5 and height 80: 25/2 + 40 - 5 = 47.5. height/2 is integer division, so an odd
     * height of 81 also uses 40.
     */
    open fun getCenteredBaseline(paint: Paint, height: Int): Float {
        val fontMetrics = paint.fontMetrics
        return (fontMetrics.descent - fontMetrics.ascent) / 2 + height / 2 - fontMetrics.descent
    }

    open fun getTopBaseline(paint: Paint, height: Int): Float {
        val fontMetrics = paint.fontMetrics
        // This simplifies to height minus fontMetrics.top, putting the top of the tallest glyphs
        // at y equal to height; with top -22 and height 10 the baseline is 32.
        return (height - fontMetrics.ascent + (fontMetrics.ascent - fontMetrics.top))
    }

    open fun getTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        // This measures ascent to descent, without leading; ascent -20 and descent 5 give 25.
        return (fontMetrics.descent - fontMetrics.ascent)
    }

    /**
     * This hook is empty and is never called in this class; subclasses override it.
     */
    open fun onDayItemsChanged() {}

    open fun onCalendarReady() {}
}
