package com.obnevio.task.tomato.focus

import com.evernote.task.model.Task
import com.evernote.taskservice.data.TaskManager
import com.evernote.taskservice.util.ResultObserver

/** Shows the stored copy of the focused task, or the one the screen was started with when none is stored. */
internal class TaskSubscriber(
    private val task: Task,
    private val taskManager: TaskManager,
    private val viewModel: TomatoClockViewModel,
    private val intentTask: Task?
) : ResultObserver<Task>() {
    private var found = false

    override fun onNext(t: Task) {
        found = true
        viewModel.getTaskLiveData().postValue(t)
    }

    override fun onComplete() {
        if (!found) viewModel.getTaskLiveData().postValue(intentTask ?: task)
    }
}
