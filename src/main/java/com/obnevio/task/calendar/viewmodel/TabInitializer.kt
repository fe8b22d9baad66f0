/*
 * Builds the tab LiveData from the last stored calendar tab setting, mapping the saved value back
 * to a CalendarViewType.
 */
package com.obnevio.task.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evernote.AppSettings
import com.obnevio.task.calendar.common.CalendarViewType

internal object TabInitializer : () -> MutableLiveData<CalendarViewType> {
    override fun invoke(): MutableLiveData<CalendarViewType> {
        return MutableLiveData(
            when (AppSettings.PREF_LAST_CHECK_CALENDAR_TAB.get()) {
                // Any stored value that matches no type, including one never written, falls back
                // to LIST.
                CalendarViewType.LIST.value -> CalendarViewType.LIST
                CalendarViewType.MONTH.value -> CalendarViewType.MONTH
                CalendarViewType.WEEK.value -> CalendarViewType.WEEK
                CalendarViewType.DAY.value -> CalendarViewType.DAY
                else -> CalendarViewType.LIST
            }
        )
    }
}
