package com.evernote.ui.datetimepicker.materialcalendarview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import com.evernote.ui.datetimepicker.materialcalendarview.format.CalendarTitleFormatter
import java.util.Calendar

/**
 * A month calendar with a title over it: a picked day is reported to the date listener, a tap on
 * the title to the year listener with the shown year.
 */
class MaterialCalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun interface OnDateSelectedListener {
        fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean)
    }

    fun interface YearClickListener {
        fun onYearClick(year: Int)
    }

    private val title = TextView(context).apply { gravity = Gravity.CENTER }
    private val calendar = CalendarView(context)
    private var titleFormatter = CalendarTitleFormatter(context)
    private var dateListener: OnDateSelectedListener? = null
    private var shown = CalendarDay.from(Calendar.getInstance())

    init {
        orientation = VERTICAL
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(calendar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        calendar.setOnDateChangeListener { _, year, month, day ->
            shown = CalendarDay(year, month, day)
            updateTitle()
            dateListener?.onDateSelected(this, shown, true)
        }
        updateTitle()
    }

    fun setTitleFormatter(formatter: CalendarTitleFormatter) {
        titleFormatter = formatter
        updateTitle()
    }

    /** With dynamic height the month takes only the height its weeks need. */
    fun setDynamicHeightEnabled(enabled: Boolean) {
        calendar.layoutParams = calendar.layoutParams.apply {
            height = if (enabled) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
        }
    }

    /** Colour of the picked day's mark. */
    @Suppress("DEPRECATION")
    fun setSelectionColor(color: Int) {
        calendar.selectedWeekBackgroundColor = color
    }

    /** Colour of the month arrows beside the title. */
    fun setArrowColor(color: Int) {
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(title, android.content.res.ColorStateList.valueOf(color))
    }

    fun setYearClickListener(listener: YearClickListener?) {
        title.setOnClickListener(listener?.let { { _: android.view.View -> it.onYearClick(shown.year) } })
    }

    fun setOnDateChangedListener(listener: OnDateSelectedListener?) {
        dateListener = listener
    }

    fun setSelectedDate(day: CalendarDay) {
        shown = day
        calendar.date = day.calendar.timeInMillis
        updateTitle()
    }

    /** Shows the month of [day]. */
    fun setCurrentDate(day: CalendarDay) {
        shown = day
        calendar.setDate(day.calendar.timeInMillis, false, true)
        updateTitle()
    }

    private fun updateTitle() {
        title.text = titleFormatter.format(shown)
    }
}
