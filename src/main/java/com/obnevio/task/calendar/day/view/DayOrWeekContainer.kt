/*
 * Hosts a day or week calendar page as a vertical LinearLayout. With a seven-day count it stacks a
 * DayHeaderView above a DayOrWeekView; otherwise it holds only the DayOrWeekView. Almost every
 * public method forwards straight to the inner view, which holds the anchor, scroll and selection
 * state. The container implements HeaderTimeChangedListener and hands itself to DayOrWeekView, and
 * the listener override passes left-margin changes on to the header.
 */
package com.obnevio.task.calendar.day.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import com.obnevio.task.calendar.day.processor.DayEventListener
import java.util.Calendar

@SuppressLint("ViewConstructor")
class DayOrWeekContainer @JvmOverloads constructor(
        viewSwitcher: ViewSwitcher,
        handler: DayEventListener,
        private val dayCount: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(
        context,
        null,
        defStyleAttr
), HeaderTimeChangedListener {

    /**
     * Only created when dayCount is 7 and null for any other count, so every use goes through a
     * null check.
     */
    private var headerView: DayHeaderView? = null
    private val dayOrWeekView: DayOrWeekView

    init {
        orientation = VERTICAL

        // header
        if (dayCount == 7) {
            headerView = DayHeaderView(context, null, defStyleAttr).apply {
                setSingleDayMode(false)
            }
            addView(headerView)
        }

        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Added after the header, so it sits below it, and its MATCH_PARENT height fills whatever
        // space the header leaves.
        dayOrWeekView = DayOrWeekView(context, viewSwitcher, dayCount, handler, this).apply {
            this.layoutParams = layoutParams
        }
        addView(dayOrWeekView)
    }

    override fun onLeftMarginChanged(leftMargin: Int) {
        if (dayCount == 7) {
            headerView?.apply {
                setLeftMargin(leftMargin)
            }
        }
    }

    fun scrollToToday() {
        dayOrWeekView.scrollToToday()
    }

    fun scrollToNow() {
        dayOrWeekView.scrollToNow()
    }

    // -1: 上一页, 0: 本页, 1: 下一页
    fun getDayOffset(timeMillis: Long): Int {
        // Sets the anchor to midnight and compares the target with that start of day. A later
        // target is compared again with the start of the day visibleDays ahead. The result is
        // negative for an earlier page, 0 for the current page and positive for the next.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dayOrWeekView.anchorTimeMillis

        val anchorDay = calendar[Calendar.DAY_OF_MONTH]

        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]

        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0

        // This is an alias, not a copy: moving calendar's day below also moves this comparison
        // point, which is how nextDiff measures against the next page's first day.
        val anchorSelectCalendar = calendar

        var offset = 0

        val selectCalendar = Calendar.getInstance()
        selectCalendar.timeInMillis = timeMillis

        val currentDiff = selectCalendar.compareTo(anchorSelectCalendar)
        if (currentDiff > 0) {
            // Example with visibleDays 7 and anchor day 10: the point moves to day 17 at midnight.
            // A target on day 12 gives a negative nextDiff and offset 0, while one on day 18 gives
            // a positive offset. Days past the month's end roll into the next month on a lenient
            // Calendar.
            calendar[Calendar.DAY_OF_MONTH] = anchorDay + dayOrWeekView.visibleDays
            val nextDiff = selectCalendar.compareTo(anchorSelectCalendar)
            calendar[Calendar.DAY_OF_MONTH] = anchorDay
            // 不早于下一页首日时为下一页，否则仍在本页
            offset = if (nextDiff >= 0) {
                if (nextDiff == 0) 1 else nextDiff
            } else {
                0
            }
        } else {
            // A target at or before the anchor's midnight returns compareTo's value unchanged: 0
            // at exactly midnight and negative otherwise.
            offset = currentDiff
        }
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        // 恢复时分秒并写回锚点时间
        dayOrWeekView.anchorTimeMillis = calendar.timeInMillis
        return offset
    }

    fun getDayOrWeekView(): DayOrWeekView {
        return dayOrWeekView
    }

    fun getFirstVisibleHour(): Int {
        return dayOrWeekView.getFirstVisibleHour()
    }

    fun setFirstVisibleHour(visibleHour: Int) {
        // 无操作
    }

    fun getAnchorTime(): Long {
        return dayOrWeekView.getAnchorTime()
    }

    fun refresh() {
        dayOrWeekView.refresh()
    }

    fun setShowNowLine(showNowLine: Boolean) {
        dayOrWeekView.setShowNowLine(showNowLine)
    }

    fun resetScroll() {
        dayOrWeekView.resetScroll()
    }

    fun updateLayout() {
        dayOrWeekView.updateLayout()
    }

    fun syncAnchorTime() {
        Calendar.getInstance().apply {
            timeInMillis = dayOrWeekView.anchorTimeMillis
        }
    }

    fun setSelected(timeMillis: Long, preserveSelectTime: Boolean, animateFromStartOfDay: Boolean) {
        // headerView is null outside the seven-day layout, so then only the inner view is updated;
        // the last argument passed from here is always false.
        headerView?.setSelected(timeMillis)
        dayOrWeekView.setSelected(timeMillis, preserveSelectTime, animateFromStartOfDay, false)
    }

    fun refreshEvents(animate: Boolean) = dayOrWeekView.refresh()

    fun bindViews() = dayOrWeekView.invalidate()

    fun loadEvents() = dayOrWeekView.loadEvents()

    fun clearSelection() = dayOrWeekView.clearSelection()

    fun pauseEvents() = dayOrWeekView.pauseEvents()

    fun resumeEvents() = dayOrWeekView.resumeEvents()

    fun releaseResources() = dayOrWeekView.releaseResources()

    fun getRestoreTime(): Long = dayOrWeekView.getRestoreTime()
}
