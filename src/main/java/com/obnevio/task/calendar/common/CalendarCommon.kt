/*
 * Keeps one shared selected date, starting at today, that the calendar screens read through the
 * single INSTANCE; picking a day item moves it. The companion exposes that same state through
 * several static aliases for Java callers, next to readers of today's date from the clock. Its two
 * day functions turn times into local day indexes and back, so views can number days with an
 * integer.
 */
package com.obnevio.task.calendar.common

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The calendar screens' shared date: the day the user picked (months zero-based, as in
 * [Calendar.MONTH]) and today's date, plus day numbering for the day and week views.
 */
class CalendarCommon private constructor() {

    private var year: Int
    private var month: Int
    private var day: Int
    private var selectedItem: DayItem? = null

    /**
     * Set once, when INSTANCE is created, from the clock in the default time zone; nothing here
     * moves it when the day changes.
     */
    init {
        val today = Calendar.getInstance()
        year = today.get(Calendar.YEAR)
        month = today.get(Calendar.MONTH)
        day = today.get(Calendar.DAY_OF_MONTH)
    }

    fun setYear(year: Int) {
        this.year = year
    }

    fun setMonth(month: Int) {
        this.month = month
    }

    fun setDay(day: Int) {
        this.day = day
    }

    fun getSelectedYear(): Int = year

    fun getSelectedMonth(): Int = month

    fun getSelectedDay(): Int = day

    /**
     * JvmName keeps these getters from clashing with getSelectedYear and getSelectedMonth, which
     * would otherwise get the same JVM names.
     */
    val selectedYear: Int
        @JvmName("selectedYearValue") get() = year

    val selectedMonth: Int
        @JvmName("selectedMonthValue") get() = month

    val currentYear: Int
        get() = Calendar.getInstance().get(Calendar.YEAR)

    val currentMonth: Int
        get() = Calendar.getInstance().get(Calendar.MONTH)

    fun getSelectedItem(): DayItem? = selectedItem

    /**
     * Picks a day; the selected date follows the item's date.
     */
    fun setSelectedItem(item: DayItem?) {
        // A null item clears only the picked item; year, month and day keep the last pick.
        selectedItem = item
        if (item != null) {
            year = item.year
            month = item.month
            day = item.day
        }
    }

    companion object {
        private val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)

        @JvmField
        val INSTANCE = CalendarCommon()

        @JvmStatic
        val shared: CalendarCommon
            get() = INSTANCE

        @JvmStatic
        val instance: CalendarCommon
            get() = INSTANCE

        /**
         * These read the selected date, not today's; the today functions below read the clock.
         */
        @JvmStatic
        val year: Int
            get() = INSTANCE.year

        @JvmStatic
        val month: Int
            get() = INSTANCE.month

        @JvmStatic
        val day: Int
            get() = INSTANCE.day

        @JvmStatic
        fun selectedDay(): DayItem? = INSTANCE.selectedItem

        @JvmStatic
        fun setSelectedDayItem(item: DayItem?) = INSTANCE.setSelectedItem(item)

        @JvmStatic
        fun setSelectedDay(item: DayItem?) = INSTANCE.setSelectedItem(item)

        @JvmStatic
        fun todayYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

        @JvmStatic
        fun todayMonth(): Int = Calendar.getInstance().get(Calendar.MONTH)

        @JvmStatic
        fun todayDayOfMonth(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        /**
         * The local day the time falls on, counted from 1 January 1970.
         */
        @JvmStatic
        fun getDayIndex(timeMillis: Long): Int {
            // The zone offset at that instant shifts the time to local wall-clock time, so days
            // split at local midnight; floorDiv keeps times before 1970 on the right day, e.g. 1
            // ms before local midnight of 1 January 1970 gives -1, not 0.
            val local = timeMillis + TimeZone.getDefault().getOffset(timeMillis)
            return Math.floorDiv(local, DAY_MILLIS).toInt()
        }

        /**
         * The start (local midnight) of the day with the given index.
         */
        @JvmStatic
        fun getDayMillis(dayIndex: Int): Long {
            // clear() drops the current time, so the set date is local midnight; adding calendar
            // days keeps midnight across daylight-saving shifts, which adding whole DAY_MILLIS
            // would not.
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(1970, Calendar.JANUARY, 1)
            calendar.add(Calendar.DAY_OF_YEAR, dayIndex)
            return calendar.timeInMillis
        }
    }
}
