package com.obnevio.task.list

import android.view.View
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView

/**
 * The wheels of the custom repeat screen. Tag 0 is the unit wheel (index 0 day, 1 week, 2 month,
 * kept as the value's dateUnit): it shows no day grid, the weekdays or the days of the month.
 * Tag 1 is the number wheel (index 0 is every 1, kept as the value's interval). Both update the
 * period text.
 */
class PickerSelectListener(private val tag: Int, private val activity: TaskCustomRepeatActivity) :
    PickerView.OnSelectListener {

    override fun onSelect(view: View, option: String, index: Int) {
        val value = TaskCustomRepeatActivity.getRepeatValue(activity)
        if (tag == 0) {
            TaskCustomRepeatActivity.setPeriodUnit(activity, option)
            value.dateUnit = index
            when (index) {
                0 -> TaskCustomRepeatActivity.hideFrequencyList(activity)
                1 -> TaskCustomRepeatActivity.showWeekdayList(activity)
                else -> TaskCustomRepeatActivity.showDayOfMonthList(activity)
            }
        } else {
            TaskCustomRepeatActivity.setPeriodNum(activity, option)
            value.interval = index + 1
        }
        TaskCustomRepeatActivity.updatePeriodText(activity)
    }
}
