package com.obnevio.task.calendar.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.obnevio.task.calendar.callback.OnCellClickListener
import com.obnevio.verse.R
import java.util.Calendar

/**
 * How the month and week calendar looks and behaves: sizes, colors, the years it spans, the first
 * day of the week, the cell views of each mode (0 list, 1 full) and who is told of cell taps.
 */
class CalendarConfig {
    private var mode = 0
    private var monthClass: Class<out BaseMonthView>? = ListMonthView::class.java
    private var weekClass: Class<out BaseWeekView>? = ListWeekView::class.java
    private var cellListener: OnCellClickListener? = null
    private var density = 1f
    private var today = "Today"

    var minWidth = 0
    var heightMode = 0
    var defaultCellHeight = 0
    var cellHeight = 0
    var displayMode = 0
    var hasDynamicRows = true
    var hasDynamicWeekCount = true
    var startYear = 1970
    var endYear = 2100
    @get:JvmName("firstDayOfWeekValue")
    var firstDayOfWeek = Calendar.MONDAY
    var textSize = 0f
    var festivalTextSize = 0f
    var holidayTextSize = 0f
    var taskTextSize = 0f
    var weekBarTextSize = 0f
    var selectedTextColor = 0
    var todayTextColor = 0
    var curMonthTextColor = 0
    var dimTextColor = 0
    var selectedCellBackground = 0
    var cellBackground = 0
    var selectedDotColor = 0
    var dotColor = 0
    var festivalColor = 0
    var workdayBackgroundColor = 0
    var holidayBackgroundColor = 0
    var holidayColor = 0
    var lineColor = 0
    var thirdTaskBackground = 0
    var finishedTaskBackground = 0
    var taskBackground = 0
    var emptyBackground = 0
    var finishedTaskTextColor = 0
    var taskTextColor = 0
    var weekBarBackground = 0
    var weekendColor = 0
    var weekdayColor = 0

    val monthViewClass: Class<out BaseMonthView>?
        get() = monthClass

    val weekViewClass: Class<out BaseWeekView>?
        get() = weekClass

    fun weekViewClass(): Class<out BaseWeekView>? = weekClass

    val onCellClickListener: OnCellClickListener?
        get() = cellListener

    /** Sizes and colors for [context]; the calendar takes no attributes of its own. */
    fun loadAttributes(context: Context, attrs: AttributeSet?) {
        density = context.resources.displayMetrics.density
        today = context.getString(R.string.task_today)
        fun color(res: Int) = ContextCompat.getColor(context, res)
        minWidth = dp(40)
        defaultCellHeight = dp(56)
        cellHeight = defaultCellHeight
        textSize = 14 * density
        festivalTextSize = 9 * density
        holidayTextSize = 8 * density
        taskTextSize = 10 * density
        weekBarTextSize = 12 * density
        selectedTextColor = color(R.color.yxcommon_day_ffffff)
        todayTextColor = color(R.color.task_green)
        curMonthTextColor = color(R.color.yxcommon_day_363636)
        dimTextColor = color(R.color.yxcommon_day_ffa8a8a8)
        selectedCellBackground = color(R.color.task_green)
        cellBackground = color(R.color.yxcommon_day_ffffff)
        selectedDotColor = color(R.color.yxcommon_day_ffffff)
        dotColor = color(R.color.task_green)
        festivalColor = color(R.color.task_red)
        workdayBackgroundColor = color(R.color.yxcommon_day_737373)
        holidayBackgroundColor = color(R.color.task_green)
        holidayColor = color(R.color.yxcommon_day_ffffff)
        lineColor = color(R.color.yxcommon_day_e6e6e6)
        thirdTaskBackground = color(R.color.yxcommon_day_cccccc)
        finishedTaskBackground = color(R.color.yxcommon_day_e6e6e6)
        taskBackground = color(R.color.task_green)
        emptyBackground = color(R.color.yxcommon_day_fcfcfc)
        finishedTaskTextColor = color(R.color.yxcommon_day_ffa8a8a8)
        taskTextColor = color(R.color.yxcommon_day_ffffff)
        weekBarBackground = color(R.color.yxcommon_day_ffffff)
        weekendColor = color(R.color.yxcommon_day_ffa8a8a8)
        weekdayColor = color(R.color.yxcommon_day_616161)
    }

    private fun dp(value: Int): Int = (value * density).toInt()

    fun getMode(): Int = mode

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setMonthViewClass(cls: Class<out BaseMonthView>?) {
        monthClass = cls
    }

    fun setWeekViewClass(cls: Class<out BaseWeekView>?) {
        weekClass = cls
    }

    fun setCellClickListener(listener: OnCellClickListener?) {
        cellListener = listener
    }

    fun cellClickListener(): OnCellClickListener? = cellListener

    fun isHideOtherMonthDays(): Boolean = false

    fun isAutoRowCount(): Boolean = hasDynamicRows

    fun getTopMargin(): Int = weekBarHeight()

    /** A title bar class other than [WeekTitleBar]; none. */
    fun getTitleBarClass(): Class<out WeekTitleBar>? = null

    fun weekdayTitleFormatterClass(): Class<*>? = null

    fun getFirstDayOfWeek(): Int = firstDayOfWeek

    fun firstDayOfWeek(): Int = firstDayOfWeek

    /** The last year shown. */
    fun year(): Int = endYear

    fun minWidth(): Int = minWidth

    fun weekBarHeight(): Int = dp(32)

    fun pagerHeight(): Int = cellHeight

    fun backgroundColor(): Int = weekBarBackground

    fun todayText(): String = today

    fun getTodayLabel(): String = today

    fun getTodayColor(): Int = todayTextColor
}
