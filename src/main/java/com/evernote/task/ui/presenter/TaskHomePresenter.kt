package com.evernote.task.ui.presenter

import com.evernote.Evernote
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.Task2
import com.evernote.task.ui.contract.BaseTaskListPresenter
import com.evernote.task.ui.contract.TaskListView
import com.evernote.taskservice.data.TaskListManager
import com.obnevio.verse.R

/**
 * The task home: the fixed lists with their counts, a title row (a String) and the user's own
 * lists. [data] is the adapter's item list, changed in place.
 */
class TaskHomePresenter(view: TaskListView) : BaseTaskListPresenter(view) {

    val data: MutableList<Any> = ArrayList()

    fun load() = loadData()

    override fun loadData() {
        TaskListManager().loadHome().subscribe({ home ->
            data.clear()
            FixedTaskList.values().forEach {
                it.count = home.fixedCounts[it]
                data.add(it)
            }
            data.add(Evernote.getAppContext().getString(R.string.task_list))
            home.lists.forEach { data.add(Task2(it.guid, it.title, home.listCounts[it.guid] ?: 0)) }
            view.refreshAdapter()
        }, {})
    }
}
