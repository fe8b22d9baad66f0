package com.obnevio.task.list

import android.widget.CompoundButton

/** The switches of the custom repeat screen: 0 skips holidays, 1 skips weekends. */
class SwitchCheckListener(private val index: Int, private val activity: TaskCustomRepeatActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val value = TaskCustomRepeatActivity.getRepeatValue(activity)
        when (index) {
            0 -> value.skipHolidays = isChecked
            1 -> value.skipWeekends = isChecked
        }
    }
}
