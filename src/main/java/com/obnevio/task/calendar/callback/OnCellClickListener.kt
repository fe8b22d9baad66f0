package com.obnevio.task.calendar.callback

import android.view.View
import com.obnevio.task.calendar.common.DayItem

/** Told the day cell tapped on a calendar page. */
interface OnCellClickListener {
    fun onCellClick(cellView: View, position: Int, item: DayItem)
}
