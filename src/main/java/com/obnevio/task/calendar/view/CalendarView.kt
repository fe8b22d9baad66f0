/*
 * Hosts a calendar that stacks a week pager and a month pager under a week title bar, all sharing
 * one CalendarConfig read from XML attributes. The pagers exist only in modes 0 and 1. Cell taps
 * from the pagers come back through the private cellClickListener, which forwards them to the
 * public listeners, stores the selection in CalendarCommon.INSTANCE, scrolls the pagers and asks a
 * parent CalendarScrollLayout to collapse or expand. The public translation and visibility methods
 * move the month pager by the selected week's offset and swap which pager is shown. Mode switches
 * change the configured cell view classes and refresh whichever pager adapters exist.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.evernote.client.tracker.EventTracker2
import com.obnevio.task.calendar.callback.DateSelectedListener
import com.obnevio.task.calendar.callback.OnCellClickListener
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.DayItem
import java.util.Calendar

class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Zero-based week row of the selected date within its month, set by updateWeekIndex and
     * multiplied by rowCount in getTranslationRange.
     */
    private var weekIndex = 0
    /**
     * Last value returned by getTranslationOffset; modes outside 0 to 3 return it unchanged.
     */
    private var monthTranslation = 0f
    /**
     * Registered on calendarConfig in init, so the pagers report taps here; refreshSelectedDate
     * also replays the current selection through it with position -100.
     */
    private val cellClickListener = object : OnCellClickListener {
        override fun onCellClick(view: View, position: Int, dayItem: DayItem) {
            onCellClickListener?.onCellClick(view, position, dayItem)
            val day = dayItem.day
            val month = dayItem.month
            val year = dayItem.year
            onDateSelectedListener?.onDateSelected(year, month, day)
            // When curMonth is 0 the tap selects in place; otherwise the month pager scrolls to
            // the tapped date with animation and listener notification.
            if (dayItem.curMonth == 0) {
                // Tapping the already selected item only recomputes the week row and collapses or
                // restores the month layout from the parent's scroll position.
                if (dayItem == CalendarCommon.INSTANCE.getSelectedItem()) {
                    updateWeekIndex()
                    syncMonthLayout()
                } else {
                    CalendarCommon.INSTANCE.setSelectedItem(dayItem)
                    // Must follow setSelectedItem, because updateWeekIndex reads the date back
                    // from CalendarCommon.INSTANCE.
                    updateWeekIndex()
                    collapseMonth()
                    // -100 marks a selection replayed by refreshSelectedDate, which skips scrolling the pagers
                    if (position != -100) {
                        if (this@CalendarView::weekViewPager.isInitialized) {
                            weekViewPager.scrollToDate(year, month, day, false, false)
                        }
                        // Moves the month pager to day 1 of the tapped month without animation or
                        // listener callback; selectDate then also calls restoreMonthLayout.
                        selectDate(year, month, 1, false, false)
                    }
                }
            } else {
                selectDate(year, month, day)
            }
            // Runs for every tap, including the replay from refreshSelectedDate.
            setPagersExpanded(false)
            trackDateClick()
        }
    }
    var calendarConfig: CalendarConfig
    lateinit var weekViewPager: WeekViewPager
    lateinit var monthViewPager: MonthViewPager
    lateinit var weekTitleBar: WeekTitleBar
    var onCellClickListener: OnCellClickListener? = null
    var onDateSelectedListener: DateSelectedListener? = null

    init {
        // Read first because the mode, top margin and title bar class below all come from this
        // config.
        calendarConfig = CalendarConfig().apply {
            loadAttributes(context, attrs)
        }
        calendarConfig.setCellClickListener(cellClickListener)
        // One params object is shared by both pagers; the top margin applies only to them, as the
        // title bar is added with default params.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = calendarConfig.getTopMargin()
        }
        // In any other mode weekViewPager and monthViewPager stay uninitialized, which is why
        // later methods check isInitialized or branch on the mode.
        when(calendarConfig.getMode()) {
            0, 1 -> {
                weekViewPager = WeekViewPager(context, WeekPageCallback(this))
                addView(weekViewPager, layoutParams)
                weekViewPager.setUp(calendarConfig)
                monthViewPager = MonthViewPager(context, MonthPageCallback(this))
                addView(monthViewPager, layoutParams)
                monthViewPager.setUp(calendarConfig)
            }
            else -> {
            }
        }
        // Builds the configured title bar class through its Context constructor; a null class, a
        // missing constructor, a throwing constructor or a type that is not a WeekTitleBar all
        // fall back to a WeekTitleBar built from the XML attributes.
        weekTitleBar = runCatching {
            calendarConfig.getTitleBarClass()!!.getConstructor(Context::class.java)
                .newInstance(context) as WeekTitleBar
        }.getOrNull() ?: WeekTitleBar(context, attrs)
        // Added last, so this FrameLayout draws it above the pagers.
        addView(weekTitleBar)
        weekTitleBar.setUp(calendarConfig)
    }

    private fun restoreMonthLayout() {
        val parent = parent
        // Expands only in mode 1 with a direct CalendarScrollLayout parent; otherwise neither the
        // animation nor the tracking event happens.
        if (calendarConfig.getMode() == 1
            && parent is CalendarScrollLayout
        ) {
            parent.animateToExpanded(200)
            EventTracker2.trackEvent("calendar_month", "date", "restore_monthly", null)
        }
    }

    private fun collapseMonth() {
        val parent = parent
        if (calendarConfig.getMode() == 1
            && parent is CalendarScrollLayout
        ) {
            parent.animateToCollapsed(200)
        }
    }

    /**
     * Example with Sunday as first day of week and a one-day minimal first week: if the 1st is a
     * Saturday, the 10th lies in week 3, giving weekIndex 2.
     */
    private fun updateWeekIndex() {
        val year = CalendarCommon.INSTANCE.getSelectedYear()
        val month = CalendarCommon.INSTANCE.getSelectedMonth()
        val day = CalendarCommon.INSTANCE.getSelectedDay()
        val calendar = Calendar.getInstance().apply {
            firstDayOfWeek = calendarConfig.getFirstDayOfWeek()
            set(year, month, day)
        }
        weekIndex = calendar[Calendar.WEEK_OF_MONTH] - 1
    }

    private fun syncMonthLayout() {
        val parent = parent
        if (parent is CalendarScrollLayout) {
            // Content at the top collapses the month layout in mode 1; otherwise it is expanded
            // again.
            if (parent.isContentAtTop()) {
                collapseMonth()
            } else {
                restoreMonthLayout()
            }
        }
    }

    private fun refreshViewPagers() {
        if (this::weekViewPager.isInitialized) {
            weekViewPager.invalidateAdapter()
        }
        if (this::monthViewPager.isInitialized) {
            monthViewPager.refreshAdapter()
        }
    }

    fun trackDateClick() {
        if (calendarConfig.getMode() == 0) {
            EventTracker2.trackEvent("calendar_view", "date", "click_date", null)
        } else {
            EventTracker2.trackEvent("calendar_month", "date", "click_date", null)
        }
    }

    /**
     * E.g. rowCount 120 and weekIndex 2 give 240. Other modes return 0 without touching the
     * uninitialized pager.
     */
    fun getTranslationRange(): Float {
        return when(calendarConfig.getMode()) {
            0, 1 -> {
                monthViewPager.rowCount * weekIndex * 1.0f
            }
            else -> {
                0f
            }
        }
    }

    fun getTranslationOffset(): Float {
        when(calendarConfig.getMode()) {
            0, 1 -> {
                monthTranslation = monthViewPager.scrollOffset * 1.0f
            }
            2, 3 -> {
                monthTranslation = 0f
            }
        }
        return monthTranslation
    }

    /**
     * Mode 0 shows the week pager and hides the month pager when expanded, and the reverse when
     * collapsed; mode 1 only hides the week pager. Only the exact opposite state is switched, so
     * an INVISIBLE pager is left alone.
     */
    fun updateViewVisibility(expanded: Boolean) {
        when(calendarConfig.getMode()) {
            0 -> {
                if (expanded) {
                    if (this::weekViewPager.isInitialized && weekViewPager.visibility == View.GONE) {
                        weekViewPager.visibility = View.VISIBLE
                    }
                    if (this::monthViewPager.isInitialized && monthViewPager.visibility == View.VISIBLE) {
                        monthViewPager.visibility = View.GONE
                    }
                } else {
                    if (this::weekViewPager.isInitialized && weekViewPager.visibility == View.VISIBLE) {
                        weekViewPager.visibility = View.GONE
                    }
                    if (this::monthViewPager.isInitialized && monthViewPager.visibility == View.GONE) {
                        monthViewPager.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                if (this::weekViewPager.isInitialized && weekViewPager.visibility == View.VISIBLE) {
                    weekViewPager.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Does nothing without a month pager.
     */
    fun selectDate(
        year: Int,
        month: Int,
        day: Int = 1,
        animate: Boolean = true,
        notifyListener: Boolean = true
    ) {
        if (this::monthViewPager.isInitialized) {
            monthViewPager.scrollToYearMonth(year, month, day, animate, notifyListener)
            restoreMonthLayout()
        }
    }

    /** Shows [month] of [year]; [selectedDay] 0 picks no day in it. */
    fun showMonthWithDefaults(year: Int, month: Int, selectedDay: Int) =
        selectDate(year, month, if (selectedDay > 0) selectedDay else 1, notifyListener = selectedDay > 0)

    /**
     * Modes 0 and 1 with a month pager measured at 300 px and a title bar at 40 px give 340; modes
     * outside 0 to 3 give just the title bar height. Width comes straight from the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val calendarHeight = when (calendarConfig.getMode()) {
            0,
            1 -> monthViewPager.measuredHeight
            2,
            3 -> weekTitleBar.measuredHeight
            else -> 0
        }
        val height = calendarHeight + weekTitleBar.measuredHeight
        setMeasuredDimension(width, height)
    }

    /**
     * Reads monthViewPager directly, so it expects mode 0 or 1. With no selection only the month
     * pager goes to today; otherwise the week pager follows and the item selected at that point is
     * replayed as a tap with position -100, which the external onCellClickListener also receives.
     */
    fun refreshSelectedDate() {
        val alwaysBounceHeader = CalendarCommon.INSTANCE.getSelectedItem() == null
        monthViewPager.goToToday(listenerFirst = alwaysBounceHeader)
        if (!alwaysBounceHeader) {
            weekViewPager.selectToday(listenFirst = alwaysBounceHeader)
            cellClickListener.onCellClick(
                monthViewPager,
                -100,
                CalendarCommon.INSTANCE.getSelectedItem()!!
            )
        }
    }

    /**
     * Only pagers created in init are refreshed, so switching from a mode without pagers creates
     * none.
     */
    fun switchToFullMode() {
        calendarConfig.setMonthViewClass(FullMonthView::class.java)
        calendarConfig.setWeekViewClass(FullWeekView::class.java)
        calendarConfig.setMode(1)
        refreshViewPagers()
    }

    fun switchToListMode() {
        calendarConfig.setMonthViewClass(ListMonthView::class.java)
        calendarConfig.setWeekViewClass(ListWeekView::class.java)
        calendarConfig.setMode(0)
        refreshViewPagers()
    }

    /**
     * E.g. range 240 and progress 0.5 set translationY to 120; other modes leave the pager
     * untouched.
     */
    fun applyTranslation(progress: Float) {
        when(calendarConfig.getMode()) {
            0,
            1 -> monthViewPager.setTranslationY(
                getTranslationRange() * progress
            )
            else -> {
            }
        }
    }

    fun setPagersExpanded(expanded: Boolean) {
        if (this::monthViewPager.isInitialized) {
            monthViewPager.refreshCalendarViews(expanded)
        }
        if (this::weekViewPager.isInitialized) {
            weekViewPager.refreshAll(expanded)
        }
    }
}
