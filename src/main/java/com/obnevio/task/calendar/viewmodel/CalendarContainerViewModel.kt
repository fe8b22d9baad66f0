/*
 * Keeps the calendar screen's tab, time and flag LiveData, each built by its initializer object
 * only on first access.
 */
package com.obnevio.task.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evernote.AppSettings
import com.obnevio.task.calendar.common.CalendarViewType

class CalendarContainerViewModel : ViewModel() {

    fun selectTab(type: CalendarViewType) {
        // postValue applies the tab later on the main thread, so observers may see it after the
        // setting below is written.
        tabLiveData.postValue(type)
        AppSettings.PREF_LAST_CHECK_CALENDAR_TAB.set(type.value)
    }

    // 日历类型
    val tabLiveData by lazy(TabInitializer)
    // 时间更新
    val timeLiveData by lazy(TimeInitializer)

    val flagLiveData by lazy(FlagInitializer)
}
