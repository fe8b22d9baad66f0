package common.task.ui.util

import java.util.Locale

/** Texts of the focus clock's durations, given in seconds. */
object TaskTextFormatter {
    /** Whole minutes, e.g. 1500 gives "25". */
    @JvmStatic
    fun formatMinutes(seconds: Int): String = (seconds / 60).toString()

    /** Minutes and seconds, e.g. 1500 gives "25:00". */
    @JvmStatic
    fun formatDuration(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}
