package com.evernote.task.ui.contract

/** A screen showing task lists; told when its presenter's data changed. */
interface TaskListView {
    fun refreshAdapter()
}
