package com.obnevio.reminder

import android.view.View

/** Taps on a reminder row: the note, its date, and its done box. */
interface ReminderItemListener {
    fun onNoteClick(position: Int, v: View?)

    fun onSetDateClick(v: View, position: Int)

    fun onDoneChanged(v: View, position: Int, isChecked: Boolean)
}
