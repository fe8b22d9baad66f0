package common.task.ui.util

import android.content.Context
import com.evernote.task.model.TaskRule
import com.google.gson.Gson
import com.obnevio.task.list.model.TaskCustomRepeatValue
import com.obnevio.verse.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Texts of the task screens: focus durations (given in seconds), repeats and reminders. */
object TaskTextFormatter {
    /** Whole minutes, e.g. 1500 gives "25". */
    @JvmStatic
    fun formatMinutes(seconds: Int): String = (seconds / 60).toString()

    /** Minutes and seconds, e.g. 1500 gives "25:00". */
    @JvmStatic
    fun formatDuration(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    /**
     * The picked days of a custom repeat as the custom repeat screen shows them (its unit wheel
     * index as dateUnit: 0 day, 1 week, 2 month): weekday names (1 is Monday) or days of the month
     * (32 is the last day), in the stored order; the daily text for a daily repeat.
     */
    @JvmStatic
    fun formatFrequency(context: Context, value: TaskCustomRepeatValue): String = when (value.dateUnit) {
        0 -> context.getString(R.string.task_repeat_day)
        1 -> {
            val names = java.text.DateFormatSymbols.getInstance().shortWeekdays
            // Calendar's days run Sunday (1) to Saturday (7); stored day 1 is Monday.
            value.days.joinToString(", ") { names[it % 7 + 1] }
        }
        else -> value.days.joinToString(", ") {
            if (it == 32) context.getString(R.string.task_setup_last_day) else it.toString()
        }
    }

    /** The custom repeat stored as JSON in a rule's repeatValue; null when there is none. */
    @JvmStatic
    fun parseCustomRepeatValue(json: String?): TaskCustomRepeatValue? =
        if (json.isNullOrEmpty()) null else runCatching { Gson().fromJson(json, TaskCustomRepeatValue::class.java) }.getOrNull()

    /** The repeat's name; a custom repeat adds its period unless [brief]. */
    @JvmStatic
    @JvmOverloads
    fun formatRepeat(context: Context, rule: TaskRule?, brief: Boolean = false): String {
        val styles = context.resources.getStringArray(R.array.task_repeat_styles)
        val style = rule?.repeatStyle ?: 0
        val name = styles[style.coerceIn(0, styles.size - 1)]
        return if (style == 6 && !brief) formatPeriod(context, rule!!) ?: name else name
    }

    /** The custom period, if any, and the end of the repeat. */
    @JvmStatic
    fun formatRepeatDetail(context: Context, rule: TaskRule): String =
        listOfNotNull(if (rule.repeatStyle == 6) formatPeriod(context, rule) else null, formatRepeatType(context, rule))
            .joinToString("  ")

    /** When the repeat ends: never, or on the end date. */
    @JvmStatic
    fun formatRepeatType(context: Context, rule: TaskRule): String {
        val end = rule.repeatEndValue?.toLongOrNull() ?: 0L
        return if (rule.repeatEndStyle == 0 || end <= 0) {
            context.getString(R.string.task_repeat_end_never)
        } else {
            context.getString(R.string.task_repeat_end_until, format(context.getString(R.string.task_time_format_with_year), end))
        }
    }

    /**
     * Reminder [type] 1 to 5 are offsets before the due time, 6 a set time (only its hour and
     * minute when [repeating]), anything else no reminder.
     */
    @JvmStatic
    fun formatReminder(context: Context, type: Int, time: Long, repeating: Boolean): String {
        val types = context.resources.getStringArray(R.array.task_reminder_types)
        return when {
            type == 6 && time > 0 -> format(
                if (repeating) "HH:mm" else context.getString(R.string.task_time_format_with_year_with_hour), time)
            type in 1..5 -> types[type]
            else -> types[0]
        }
    }

    private fun formatPeriod(context: Context, rule: TaskRule): String? {
        val value = parseCustomRepeatValue(rule.repeatValue) ?: return null
        val unit = when (value.dateUnit) {
            1 -> R.string.task_setup_week
            2 -> R.string.task_setup_month
            else -> R.string.task_setup_day
        }
        return context.getString(R.string.task_repeat_period, value.interval.toString(), context.getString(unit))
    }

    private fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
