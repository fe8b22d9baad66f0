/*
 * Returns a new DayOrWeekFragment on each call, set through its arguments to show seven days via
 * PARAM_NUM_OF_DAYS.
 */
package com.obnevio.task.calendar

import android.os.Bundle
import com.obnevio.task.calendar.day.fragment.DayOrWeekFragment

internal object WeekProvider : () -> DayOrWeekFragment {
    override fun invoke(): DayOrWeekFragment {
        return DayOrWeekFragment().apply {
            arguments = Bundle().apply {
                putInt("PARAM_NUM_OF_DAYS", 7)
            }
        }
    }
}
