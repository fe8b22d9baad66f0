package com.evernote.ui.datetimepicker.materialcalendarview

import android.view.View

/**
 * Reports a change of one wheel of an [HourPickView] (0 am/pm, 1 hour, 2 minute) as a new time.
 */
internal class PickerSelectListener(private val wheel: Int, private val hourPickView: HourPickView) :
    PickerView.OnSelectListener {

    override fun onSelect(view: View, option: String, index: Int) {
        hourPickView.notifySelection()
    }
}
