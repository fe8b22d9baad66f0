package com.obnevio.task.calendar.listener

import com.evernote.task.model.Task

/** Hears a tap on a task drawn in a calendar's task strip. */
fun interface TaskClickListener {
    fun onTaskClick(task: Task)
}
