package com.evernote.task.ui.activity

import com.evernote.task.sync.TaskSyncService

/** Runs once the task home has shown: asks for a task sync, without paywall or error dialog. */
internal class HomeDelayedRunnable(private val activity: TaskHomeActivity) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            TaskSyncService.requestPayWallSync(false, false)
        }
    }
}
