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

    /** The upgrade buttons of the task paywalls: more tasks, more lists, reminders, repeating tasks, related notes. */
    fun reportMoreTaskClick() {
        EventTracker2.track("task", "paywall", "more_task", null)
    }

    fun reportMoreListClick() {
        EventTracker2.track("task", "paywall", "more_list", null)
    }

    fun reportTaskReminderClick() {
        EventTracker2.track("task", "paywall", "reminder", null)
    }

    fun reportRepeatTaskClick() {
        EventTracker2.track("task", "paywall", "repeat_task", null)
    }

    fun reportRelatedNoteClick() {
        EventTracker2.track("task", "paywall", "related_note", null)
    }
}
