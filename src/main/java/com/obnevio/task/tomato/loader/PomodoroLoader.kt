package com.obnevio.task.tomato.loader

/** Receives a task's focus statistics (a TaskPomodoro) or why there are none. */
interface PomodoroCallback {
    fun onSuccess(obj: Any?)

    fun hideTomatoSection(loadFailedMsg: String?)
}

/**
 * A task's focus statistics. They are kept by the task server, which this build has no client
 * for, so the callback is told that none could be loaded.
 */
object PomodoroLoader {
    @JvmStatic
    fun load(taskGuid: String?, callback: PomodoroCallback) {
        callback.hideTomatoSection("no focus statistics source for task $taskGuid")
    }
}
