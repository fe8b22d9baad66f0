package com.obnevio.task.calendar.common

import android.text.format.DateUtils
import com.evernote.taskservice.data.TaskManager
import com.obnevio.task.calendar.view.CalendarConfig
import com.obnevio.task.utils.holiday.HolidayUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * What the calendar pages share: the task store they read, the day cells of a month or week
 * (months are 0-based as in [Calendar]) and the festival names of days.
 */
object CalendarUtils {

    const val Days_Of_Week = 7

    private var manager = TaskManager()

    val taskManager: TaskManager
        get() = manager

    @JvmStatic
    fun setTaskManager(manager: TaskManager) {
        this.manager = manager
    }

    /** The festival starting on the day, for the header; null when there is none. */
    @JvmStatic
    fun getFestivalText(year: Int, month: Int, dayOfMonth: Int, weekOfMonth: Int, dayOfWeek: Int): String? =
        HolidayUtils.festivalOf(year, month, dayOfMonth)

    fun isCurrentMonth(year: Int, month: Int): Boolean =
        Calendar.getInstance().let { it.get(Calendar.YEAR) == year && it.get(Calendar.MONTH) == month }

    /** The weeks the month's days fall in. */
    fun getWeekCount(year: Int, month: Int, config: CalendarConfig): Int {
        val first = Calendar.getInstance().apply { clear(); set(year, month, 1) }
        val lead = (first.get(Calendar.DAY_OF_WEEK) - config.firstDayOfWeek() + 7) % 7
        return (lead + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7
    }

    fun monthRowCount(year: Int, month: Int, config: CalendarConfig): Int = getWeekCount(year, month, config)

    fun getWeekRowCount(year: Int, month: Int, config: CalendarConfig): Int = getWeekCount(year, month, config)

    /** The first day of the first week shown: the week holding 1 January of the first year. */
    fun getStartMillis(config: CalendarConfig): Long = weekStart(Calendar.getInstance().apply {
        clear()
        set(config.startYear, Calendar.JANUARY, 1)
    }, config).timeInMillis

    /** The weeks from [startMillis]'s week to [endMillis]'s, both counted. */
    fun getWeekDiff(startMillis: Long, endMillis: Long): Int =
        ((endMillis - startMillis + DateUtils.HOUR_IN_MILLIS) / DateUtils.WEEK_IN_MILLIS).toInt() + 1

    /** The first day of the week page at [position]. */
    fun getWeekCalendar(position: Int, config: CalendarConfig): Calendar = Calendar.getInstance().apply {
        timeInMillis = getStartMillis(config)
        add(Calendar.WEEK_OF_YEAR, position)
    }

    /** The cells of the month grid: whole weeks from the one holding the 1st. */
    fun loadMonthDayItems(year: Int, month: Int, config: CalendarConfig, onLoaded: (List<DayItem>) -> Unit, onStart: (Disposable) -> Unit) {
        val start = weekStart(Calendar.getInstance().apply { clear(); set(year, month, 1) }, config)
        load(start, getWeekCount(year, month, config) * Days_Of_Week, year, month, onLoaded, onStart)
    }

    /** The seven cells of the week holding the day. */
    fun loadWeekDayItems(year: Int, month: Int, day: Int, config: CalendarConfig, onLoaded: (List<DayItem>) -> Unit, onStart: (Disposable) -> Unit) {
        val start = weekStart(Calendar.getInstance().apply { clear(); set(year, month, day) }, config)
        load(start, Days_Of_Week, year, month, onLoaded, onStart)
    }

    fun loadWeekData(year: Int, month: Int, day: Int, config: CalendarConfig, onLoaded: (List<DayItem>) -> Unit, onStart: (Disposable) -> Unit) =
        loadWeekDayItems(year, month, day, config, onLoaded, onStart)

    private fun weekStart(day: Calendar, config: CalendarConfig): Calendar = day.apply {
        add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) - config.firstDayOfWeek() + 7) % 7))
    }

    /** [count] cells from [start] with their tasks; curMonth and curDay say before (-1), in (0) or after (1) the month and today. */
    private fun load(start: Calendar, count: Int, year: Int, month: Int, onLoaded: (List<DayItem>) -> Unit, onStart: (Disposable) -> Unit) {
        val from = start.timeInMillis
        onStart(Observable.fromCallable {
            val tasks = manager.tasksDueBetween(from, from + count * DateUtils.DAY_IN_MILLIS)
            val today = Calendar.getInstance()
            val todayKey = key(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
            val day = start.clone() as Calendar
            (0 until count).map {
                val y = day.get(Calendar.YEAR)
                val m = day.get(Calendar.MONTH)
                val d = day.get(Calendar.DAY_OF_MONTH)
                val dayStart = day.timeInMillis
                day.add(Calendar.DAY_OF_MONTH, 1)
                DayItem(y, m, d, tasks.filter { t -> t.dueTime >= dayStart && t.dueTime < day.timeInMillis }.toMutableList(),
                    HolidayUtils.festivalOf(y, m, d).orEmpty(), HolidayUtils.isRestDay(y, m, d), HolidayUtils.isWorkDay(y, m, d),
                    key(y, m, 0).compareTo(key(year, month, 0)).coerceIn(-1, 1), key(y, m, d).compareTo(todayKey).coerceIn(-1, 1))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ onLoaded(it) }, {}))
    }

    private fun key(year: Int, month: Int, day: Int) = year * 10000 + month * 100 + day
}
