package com.evernote.task.ui.presenter.tasklist

import com.evernote.Evernote
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.Task2
import com.evernote.task.ui.contract.BaseTaskListPresenter
import com.evernote.task.ui.contract.TaskListView
import com.evernote.taskservice.data.TaskListManager
import com.obnevio.verse.R

/**
 * The lists a focus session can take its tasks from: the fixed lists of open tasks (not the
 * completed one), then the user's own under a title row. [tomatoListItems] is the adapter's list.
 */
class TomatoTaskListPresenter(view: TaskListView) : BaseTaskListPresenter(view) {

    val tomatoListItems: MutableList<Any> = ArrayList()

    override fun loadData() {
        TaskListManager().loadHome().subscribe({ home ->
            tomatoListItems.clear()
            FixedTaskList.values().filter { it != FixedTaskList.COMPLETED }.forEach {
                it.count = home.fixedCounts[it]
                tomatoListItems.add(it)
            }
            tomatoListItems.add(Evernote.getAppContext().getString(R.string.task_list))
            home.lists.forEach { tomatoListItems.add(Task2(it.guid, it.title, home.listCounts[it.guid] ?: 0)) }
            view.refreshAdapter()
        }, {})
    }
}
