package com.evernote.task.ui.tracking

import com.evernote.client.tracker.EventTracker2

/** Tracks the user's actions on the task screens. */
class TaskActionLogger {
    fun openDeadlinePicker() {
        EventTracker2.track("task", "time_panel", "deadline", null)
    }

    fun deadlineClear() {
        EventTracker2.track("task", "time_panel", "deadline_clear", null)
    }
}
