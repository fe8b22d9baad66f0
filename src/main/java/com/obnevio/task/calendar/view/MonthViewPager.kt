/*
 * Shows a range of months, one page per month, where page position p maps to year startYear + p /
 * 12 and zero-based month p % 12. setUp must run first: it stores the config that the listener,
 * onMeasure and the derived properties read, builds the adapter, sets the page count and adds the
 * page listener. During a swipe the listener interpolates pageHeight between the current and
 * target month views, and onMeasure uses that height. When a page is selected, the listener picks
 * a day item in that month and fires daySelectedCallback. scrollToYearMonth moves pages from code
 * and controls whether the listener sees the jump.
 */
package com.obnevio.task.calendar.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.common.CalendarUtils
import java.util.Calendar

class MonthViewPager(
        context: Context,
        val daySelectedCallback: (() -> Unit)?)
    : ViewPager(context) {

    /**
     * Last page the listener handled; onPageSelected ignores a position equal to it, and
     * scrollToYearMonth can preset it to keep the listener from acting.
     */
    private var selectedPosition = 0
    /**
     * Height onMeasure applies while a swipe is in progress; onMeasure sets it when idle and
     * onPageScrolled interpolates it.
     */
    private var pageHeight = 0
    private var isScrolling = false
    /**
     * One-based day of month to select on the next page selection, with 0 meaning the default day;
     * onPageSelected resets it to 0 after use.
     */
    private var dayOffset = 0
    private val pageListener = PageChangeListener()
    /**
     * 12 pages per year from startYear up to but not including endYear, so a span of 5 years gives
     * 60.
     */
    var monthCount = 0
        private set
    /**
     * Stays uninitialized until setUp, so refreshAdapter called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MonthViewPagerAdapter
    lateinit var calendarConfig: CalendarConfig

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            when {
                // Only dynamic rows in displayMode 0 change the height during a swipe; other
                // configurations leave pageHeight alone.
                calendarConfig.hasDynamicRows && calendarConfig.displayMode == 0 -> {
                    // Pages are found by the tag instantiateItem sets, which equals their
                    // position.
                    val curMonthView: BaseMonthView? = findViewWithTag(currentItem)
                    val curHeight = curMonthView?.measuredHeight ?: 0
                    when {
                        position < currentItem -> {
                            val tagPosition = position
                            val tarMonthView: BaseMonthView? = findViewWithTag(tagPosition)
                            val tarHeight = tarMonthView?.measuredHeight ?: curHeight
                            // Here position is the page on the left and the offset grows toward
                            // the current page, so weighting by 1 - offset is needed: current 300,
                            // target 400, offset 0.25 gives 100 * 0.75 + 300 = 375.
                            pageHeight = ((tarHeight - curHeight) * (1 - positionOffset) + curHeight).toInt()
                        }
                        else -> {
                            // On the last page the tag becomes monthCount, which no page carries,
                            // so the lookup gives null and the target height falls back to
                            // curHeight.
                            val tagPosition: Int = when {
                                (position + 1) >= monthCount -> {
                                    monthCount
                                }
                                else -> {
                                    position + 1
                                }
                            }
                            val tarMonthView: BaseMonthView? = findViewWithTag(tagPosition)
                            val tarHeight = tarMonthView?.measuredHeight ?: curHeight
                            // Current 300, next 360, offset 0.5 gives 60 * 0.5 + 300 = 330.
                            pageHeight = ((tarHeight - curHeight) * positionOffset + curHeight).toInt()
                        }
                    }
                    // Triggers onMeasure, which uses the new pageHeight while isScrolling is true.
                    requestLayout()
                }
            }
        }

        override fun onPageSelected(position: Int) {
            if (selectedPosition != position) {
                // runCatching swallows any failure, including an out-of-range day index, and
                // selectedPosition is still updated afterwards.
                runCatching {
                    val monthView: BaseMonthView? = findViewWithTag(position)
                    val year = position / 12 + calendarConfig.startYear
                    val month = position % 12

                    // Column of the month's first day within its first week row
                    val calendar = Calendar.getInstance()
                    calendar.firstDayOfWeek = calendarConfig.firstDayOfWeek
                    calendar.set(year, month, 1)
                    // Gives the column of day 1: with Monday (2) as the first weekday and a month
                    // starting on Wednesday (4), (4 + 7 - 2) % 7 = 2. Adding day - 1 then indexes
                    // that day in dayItems, so day 10 gives 2 + 9 = 11.
                    var firstWeekDayOffset: Int =
                            (calendar.get(Calendar.DAY_OF_WEEK) + 7 - calendar.firstDayOfWeek) % 7
                    // Reuses the day items of an already built page view, and otherwise loads them
                    // and selects the day in the callback.
                    if (monthView != null && monthView.dayItems.isNotEmpty()) {
                        if (dayOffset != 0) {
                            // Without a pending dayOffset, the current month selects today and any
                            // other month keeps day 1.
                            firstWeekDayOffset += dayOffset - 1
                        } else if (CalendarUtils.isCurrentMonth(year, month)) {
                            // 今日
                            firstWeekDayOffset += CalendarCommon.todayDayOfMonth() - 1
                        }
                        // Clears the request so a later swipe does not reuse the same day.
                        dayOffset = 0
                        CalendarCommon.setSelectedDayItem(monthView.dayItems[firstWeekDayOffset])
                        daySelectedCallback?.invoke()
                    } else {
                        CalendarUtils.loadMonthDayItems(
                                year,
                                month,
                                calendarConfig,
                                { dayItems ->
                            if (dayOffset != 0) {
                                firstWeekDayOffset += dayOffset - 1
                            } else if (CalendarUtils.isCurrentMonth(year, month)) {
                                // 今日
                                firstWeekDayOffset += CalendarCommon.todayDayOfMonth() - 1
                            }
                            dayOffset = 0
                            CalendarCommon.setSelectedDayItem(dayItems[firstWeekDayOffset])
                            daySelectedCallback?.invoke()
                        }) {}
                    }
                }
                selectedPosition = position
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // onMeasure reads this to choose between the interpolated height and a height computed
            // from the config.
            isScrolling = state != ViewPager.SCROLL_STATE_IDLE
        }

    }

    fun refreshAdapter() {
        // Forces every page to be destroyed and recreated.
        adapter.refreshPages(true)
    }

    class MonthViewPagerAdapter(private val config: CalendarConfig) : PagerAdapter() {
        private var count = 0
        /**
         * Set only for the span of notifyDataSetChanged inside refreshPages, so all pages are
         * rebuilt there. Otherwise the default getItemPosition keeps the existing pages.
         */
        private var forceRefresh = false

        fun setCount(monthCount: Int) {
            count = monthCount
            // Lets the pager pick up the new count.
            notifyDataSetChanged()
        }

        override fun getCount(): Int = count

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val mv = `object` as BaseMonthView
            mv.clearState()
            container.removeView(mv)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val year = config.startYear + position / 12
            val month = position % 12
            val context: Context = container.context

            // Falls back to ListMonthView when the configured view class can't be created
            val view = runCatching {
                // A null monthViewClass makes the cast of null fail, which runCatching also turns
                // into the ListMonthView fallback; the class needs a public constructor taking
                // only Context.
                val cons = config.monthViewClass?.getConstructor(Context::class.java)
                cons?.newInstance(context) as BaseMonthView
            }.getOrNull() ?: ListMonthView(context)

            // The page listener looks pages up by this tag.
            view.tag = position
            view.setUp(year, month, 1, config)
            view.setOnCellClickListener(config.onCellClickListener)
            container.addView(view)
            return view
        }

        override fun getItemPosition(`object`: Any): Int {
            return when {
                forceRefresh -> PagerAdapter.POSITION_NONE
                else -> super.getItemPosition(`object`)
            }
        }

        fun refreshPages(boolean: Boolean) {
            forceRefresh = boolean
            notifyDataSetChanged()
            forceRefresh = false
        }
    }

    /**
     * Despite its name, returns the week row count CalendarUtils.getWeekRowCount gives for the
     * current page's month.
     */
    val firstDayOfMonth: Int
        get() {
            val position: Int = currentItem
            val year = calendarConfig.startYear + position / 12
            val month = position % 12
            return (CalendarUtils.getWeekRowCount(year, month, calendarConfig))
        }

    /**
     * In mode 0 this is cellHeight; in mode 1 it is the page height split evenly over the rows, so
     * 600 over 5 rows gives 120.
     */
    val rowCount: Int
        get() {
            return when (calendarConfig.displayMode) {
                0 -> calendarConfig.cellHeight
                1 -> when {
                    calendarConfig.hasDynamicRows -> pageHeight / firstDayOfMonth
                    else -> pageHeight / 6
                }
                else -> 0
            }
        }

    /**
     * Height of every row but one: mode 0 with 5 dynamic rows and cellHeight 100 gives 400, and
     * mode 1 with fixed rows and pageHeight 600 gives 500.
     */
    val scrollOffset: Int
        get() {
            return when (calendarConfig.displayMode) {
                0 -> {
                    when {
                        calendarConfig.hasDynamicRows -> ((firstDayOfMonth - 1) * calendarConfig.cellHeight)
                        else -> calendarConfig.cellHeight * 5
                    }
                }
                1 -> {
                    when {
                        calendarConfig.hasDynamicRows -> (firstDayOfMonth - 1) * pageHeight / firstDayOfMonth
                        else -> pageHeight * 5 / 6
                    }
                }
                else -> 0
            }
        }

    /**
     * dayOffset 0 makes onPageSelected select today, because the target is the current month.
     */
    fun goToToday(needAnimate: Boolean = true, listenerFirst: Boolean) {
        scrollToYearMonth(CalendarCommon.todayYear(),
                CalendarCommon.todayMonth(),
                0,
                needAnimate,
                listenerFirst
        )
    }


    /**
     * Month is zero-based, like position % 12, so startYear + 2 with month 3 targets position 27.
     */
    fun scrollToYearMonth(year: Int,
                          month: Int,
                          dayOffset: Int,
                          needAnimate: Boolean,
                          listenerFirst: Boolean) {
        // Stored before the position check, so when the page is already selected the offset stays
        // pending until the next selection.
        this@MonthViewPager.dayOffset = dayOffset
        val tarPosition = (year - calendarConfig.startYear) * 12 + month
        if (tarPosition != selectedPosition) {
            // Removes every page change listener, including any added from outside this class.
            clearOnPageChangeListeners()
            // With listenerFirst the listener sees the page change and selects a day. Otherwise
            // selectedPosition is preset and the listener is added only after the move, so the
            // jump selects no day.
            if (listenerFirst) {
                addOnPageChangeListener(pageListener)
                setCurrentItem(tarPosition, needAnimate)
            } else {
                selectedPosition = tarPosition
                setCurrentItem(tarPosition, needAnimate)
                addOnPageChangeListener(pageListener)
            }
        }
    }

    private fun refreshChildren(viewGroup: ViewGroup, reload: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val childAt = viewGroup.getChildAt(i)

            // Recurses into nested groups so calendar views at any depth are reached.
            when (childAt) {
                is ViewGroup -> refreshChildren(childAt, reload)
                is BaseCalendarView -> when {
                    // A reload calls onCalendarReady; otherwise the view only schedules a redraw.
                    reload -> childAt.onCalendarReady()
                    else -> childAt.postInvalidate()
                }
            }
        }
    }

    fun refreshCalendarViews(reload: Boolean) {
        refreshChildren(this, reload)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var measureHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
        MeasureSpec.getMode(heightMeasureSpec)
        val measureWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        MeasureSpec.getMode(widthMeasureSpec)
        // When idle, or before any height is known, the height is computed from the config; during
        // a swipe the interpolated pageHeight wins.
        if (!isScrolling || pageHeight == 0) {
            // Mode 0 with 5 dynamic rows and cellHeight 100 gives 500, with fixed rows 600; mode 1
            // keeps the parent's height.
            measureHeight = when (calendarConfig.displayMode) {
                0 -> {
                    when {
                        (calendarConfig.hasDynamicRows) ->
                            calendarConfig.cellHeight * firstDayOfMonth
                        else -> calendarConfig.cellHeight * 6
                    }
                }
                1 -> measureHeight
                else -> 0
            }
            pageHeight = measureHeight
        } else {
            measureHeight = pageHeight
        }
        setMeasuredDimension(measureWidth, measureHeight)
    }

    fun setUp(config: CalendarConfig) {
        calendarConfig = config
        monthCount = (config.endYear - config.startYear) * 12
        adapter = MonthViewPagerAdapter(config)
        // The adapter is attached with a count of 0 and gets its real count afterwards through
        // setCount.
        setAdapter(adapter)
        adapter.setCount(monthCount)
        addOnPageChangeListener(pageListener)
    }
}
