package com.evernote.task.ui.contract

import com.evernote.taskservice.data.TaskListManager

/** Loads the task lists a [TaskListView] shows. */
abstract class BaseTaskListPresenter(protected val view: TaskListView) {

    abstract fun loadData()

    /** Removes the list and its tasks, then loads again. */
    open fun deleteList(listGuid: String?) {
        TaskListManager().deleteTaskList(listGuid).subscribe({ loadData() }, { loadData() })
    }
}
