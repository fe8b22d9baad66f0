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

    /** The festival whose holidays start on the day; null when none does. */
    @JvmStatic
    fun festivalOf(year: Int, month: Int, day: Int): String? = protos()
        .firstOrNull { p -> p.holidays.firstOrNull()?.let(::parse) == key(year, month, day) }
        ?.let { it.festival.ifEmpty { it.name } }

    private var cached: String? = null
    private var cachedProtos: List<HolidayProto> = emptyList()
    private var cachedDays: Pair<Set<Int>, Set<Int>> = Pair(emptySet(), emptySet())

    private fun protos(): List<HolidayProto> {
        val json = Pref.TASK_HOLIDAY.value
        if (json != cached) {
            cached = json
            cachedProtos = runCatching {
                val data = JSONObject(json).optJSONArray("data")!!.toString()
                Gson().fromJson<List<HolidayProto>>(data, object : TypeToken<List<HolidayProto>>() {}.type)
            }.getOrDefault(emptyList())
            cachedDays = Pair(cachedProtos.flatMap { it.holidays }.mapNotNull(::parse).toSet(),
                cachedProtos.flatMap { it.workDays }.mapNotNull(::parse).toSet())
        }
        return cachedProtos
    }

    private fun days(): Pair<Set<Int>, Set<Int>> {
        protos()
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
