/*
 * Pages through the weeks of a calendar year, one week view per page, and keeps the selected day
 * in CalendarCommon in step with the shown week. setUp counts the weeks from the configured start
 * to the end of the week holding December 31, then installs the adapter. The adapter builds each
 * page from its position through CalendarUtils and tags the page with that position. When a page
 * is selected, the listener finds the page by that tag, marks its first day as selected and calls
 * onSelectedCallback. scrollToDate turns a date into a page position and moves there, and chooses
 * whether that move fires the selection listener.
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

/**
 * 按周分页的日历控件
 */
class WeekViewPager(context: Context, val onSelectedCallback: (() -> Unit)?) : ViewPager(context) {

    lateinit var calendarConfig: CalendarConfig
    private lateinit var adapter: WeekViewAdapter
    /**
     * Position last handled by the listener or by scrollToDate; both ignore a repeat of the same
     * position.
     */
    private var currentPosition = 0


    fun selectToday(smooth: Boolean = true, listenFirst: Boolean = true) {
        scrollToDate(CalendarCommon.year, CalendarCommon.month, CalendarCommon.day, smooth, listenFirst)
    }

    /**
     * Walks the view tree depth first. Calendar views get a full onCalendarReady when refreshAll
     * is set, and only a redraw otherwise.
     */
    private fun refreshChildViews(parent: ViewGroup, refreshAll: Boolean) {
        for (i in 0..parent.childCount) {
            val childView = parent.getChildAt(i)
            if (childView is ViewGroup) {
                refreshChildViews(childView, refreshAll)
            } else if (childView is BaseCalendarView) {
                if (refreshAll) {
                    childView.onCalendarReady()
                } else {
                    childView.postInvalidate()
                }
            }
        }
    }

    class WeekViewAdapter(private val config: CalendarConfig) : PagerAdapter(){

        private var pageCount = 0
        /**
         * Set only during refreshData(true), so getItemPosition reports POSITION_NONE and the
         * pager discards and rebuilds every page. It is reset afterwards so later notifications
         * keep the existing pages.
         */
        private var needsRefresh = false

        fun refreshData(all: Boolean) {
            needsRefresh = all
            notifyDataSetChanged()
            needsRefresh = false
        }

        fun setPageCount(count: Int) {
            this.pageCount = count
            notifyDataSetChanged()
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val weekView = obj as BaseWeekView
            // The page's state is cleared before it leaves the container.
            weekView.clearState()
            container.removeView(weekView)
        }

        override fun getCount(): Int {
            return pageCount
        }

        override fun getItemPosition(obj: Any): Int {
            return if (needsRefresh) {
                POSITION_NONE
            } else {
                super.getItemPosition(obj)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val calendar = CalendarUtils.getWeekCalendar(position, config)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            val context = container.context
            //预留扩展接口
            val weekView = try {
                // A null class, a missing Context constructor or a failed cast all end in null,
                // and ListWeekView is then used instead.
                config.weekViewClass()?.getConstructor(Context::class.java)?.newInstance(context) as BaseWeekView
            } catch (t: Throwable) {
                null
            } ?: ListWeekView(context)
            // The tag is the page position, which onPageSelected passes to findViewWithTag to find
            // this page.
            weekView.tag = position
            weekView.setUp(year, month, day, config)
            weekView.setOnCellClickListener(config.cellClickListener())
            container.addView(weekView)
            return weekView
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    private val pageChangeListener = object : OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            if (currentPosition == position) {
                return
            }
            try {
                val weekView = findViewWithTag<BaseWeekView>(position)
                val config = calendarConfig
                val weekCalendar = CalendarUtils.getWeekCalendar(position, config)
                val year = weekCalendar.get(Calendar.YEAR)
                val month = weekCalendar.get(Calendar.MONTH)
                val day = weekCalendar.get(Calendar.DAY_OF_MONTH)
                // The selected page may not exist yet, so its week data is loaded through
                // CalendarUtils and the first loaded day is selected in the success callback.
                if (weekView == null) {

                    CalendarUtils.loadWeekData(year, month, day, config, {
                        CalendarCommon.setSelectedDay(it[0])
                        onSelectedCallback?.invoke()
                    }, {

                    })

                } else {
                    // An existing page already holds its days, so its first day becomes the
                    // selected day at once.
                    CalendarCommon.setSelectedDay(weekView.dayItems[0])
                    onSelectedCallback?.invoke()
                }
            } catch (t: Throwable) {
            }

            // This runs even when the lookup above threw, because the catch is empty.
            currentPosition = position

        }

    }

    fun invalidateAdapter() {
        adapter.refreshData(true)
    }

    fun scrollToDate(year: Int, month: Int, day: Int, smooth: Boolean, listenFirst: Boolean) {
        val startMillis = CalendarUtils.getStartMillis(calendarConfig)
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val dateMillis = calendar.timeInMillis
        // Dates on or before the start map to page 0; later dates use the week difference minus
        // one.
        val position = if (dateMillis > startMillis) {
            CalendarUtils.getWeekDiff(startMillis, dateMillis) - 1
        } else {
            0
        }
        if (currentPosition == position) {
            return
        }
        // This removes every listener on the pager, not only pageChangeListener.
        this.clearOnPageChangeListeners()
        // With listenFirst, the listener is attached before the move, so onPageSelected fires for
        // the new page. Otherwise currentPosition is set first and the listener is attached
        // afterwards, so the move selects no day.
        if (listenFirst) {
            this.addOnPageChangeListener(pageChangeListener)
            setCurrentItem(position, smooth)
        } else {
            currentPosition = position
            setCurrentItem(position, smooth)
            this.addOnPageChangeListener(pageChangeListener)
        }

    }

    fun refreshAll(all: Boolean) {
        refreshChildViews(this, all)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightMeasureSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMeasureSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)

        val widthMeasureSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMeasureSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)

        // The height always comes from pagerHeight(), whatever the parent offered; the width takes
        // the offered size.
        setMeasuredDimension(widthMeasureSpecSize, calendarConfig.pagerHeight())
    }

    fun setUp(config: CalendarConfig) {
        this.calendarConfig = config
        val startMillis = CalendarUtils.getStartMillis(config)
        val calendar = Calendar.getInstance()
        val last = calendar
        last.set(config.year(), Calendar.DECEMBER, 31, 0, 0, 0)
        last.set(Calendar.MILLISECOND, 0)
        val firstWeak = config.firstDayOfWeek()
        val lastWeak = last.get(Calendar.DAY_OF_WEEK)
        // endDiff counts the days from the first weekday to December 31's weekday, and endOffset
        // is the days left to finish that week. With Sunday (1) first and December 31 a Wednesday
        // (4), endDiff is 3, and the end moves 3 days to the following Saturday.
        val endDiff = (lastWeak + 7 - firstWeak) % 7
        val endOffset = 6 - endDiff //将两端对齐
        if (endOffset > 0) {
            last.add(Calendar.DAY_OF_MONTH, endOffset)
        }
        val pageCount = CalendarUtils.getWeekDiff(startMillis, last.timeInMillis)
        adapter = WeekViewAdapter(config)
        setAdapter(adapter)
        // The page count is set after the adapter is attached, so its notifyDataSetChanged reaches
        // the pager.
        adapter.setPageCount(pageCount)
        this.addOnPageChangeListener(pageChangeListener)
    }
}
