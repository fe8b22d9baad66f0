package com.obnevio.task.utils.holiday

import com.evernote.Pref
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnevio.task.list.model.HolidayProto
import org.json.JSONObject
import java.util.Calendar

/**
 * Day comparisons and the public holidays of the year, from the list the task sync keeps
 * ([Pref.TASK_HOLIDAY]): days off (holidays) and weekend days that are worked (workDays).
 */
object HolidayUtils {

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean = dayKey(first) == dayKey(second)

    /** Whether [time]'s day comes before [other]'s. */
    @JvmStatic
    fun isBeforeDay(time: Long, other: Long): Boolean = dayKey(time) < dayKey(other)

    /** A holiday (a day off). [month] is 0-based as in [Calendar]. */
    @JvmStatic
    fun isRestDay(year: Int, month: Int, day: Int): Boolean = key(year, month, day) in days().first

    /** A weekend day that is worked. [month] is 0-based as in [Calendar]. */
    @JvmStatic
    fun isWorkDay(year: Int, month: Int, day: Int): Boolean = key(year, month, day) in days().second

    private var cached: String? = null
    private var cachedDays: Pair<Set<Int>, Set<Int>> = Pair(emptySet(), emptySet())

    private fun days(): Pair<Set<Int>, Set<Int>> {
        val json = Pref.TASK_HOLIDAY.value
        if (json != cached) {
            cached = json
            cachedDays = runCatching {
                val data = JSONObject(json).optJSONArray("data")!!.toString()
                val list: List<HolidayProto> = Gson().fromJson(data, object : TypeToken<List<HolidayProto>>() {}.type)
                Pair(list.flatMap { it.holidays }.mapNotNull(::parse).toSet(), list.flatMap { it.workDays }.mapNotNull(::parse).toSet())
            }.getOrDefault(Pair(emptySet(), emptySet()))
        }
        return cachedDays
    }

    /** A date written with digits for year, month and day (e.g. 2024-05-01 or 20240501). */
    private fun parse(date: String): Int? = date.filter { it.isDigit() }.takeIf { it.length == 8 }?.toInt()

    private fun key(year: Int, month: Int, day: Int): Int = year * 10000 + (month + 1) * 100 + day

    private fun dayKey(time: Long): Int = Calendar.getInstance().run {
        timeInMillis = time
        key(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
    }
}
