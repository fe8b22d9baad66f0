package com.evernote.task.ui.presenter.tasklist

import com.evernote.Evernote
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.Task2
import com.evernote.task.ui.contract.BaseTaskListPresenter
import com.evernote.task.ui.contract.TaskListView
import com.evernote.taskservice.data.TaskListManager
import com.obnevio.verse.R

/**
 * The lists to view: every fixed list with its count, then the user's own under a title row.
 * [viewListItems] is the adapter's list.
 */
class ViewTaskListPresenter(view: TaskListView) : BaseTaskListPresenter(view) {

    val viewListItems: MutableList<Any> = ArrayList()

    override fun loadData() {
        TaskListManager().loadHome().subscribe({ home ->
            viewListItems.clear()
            FixedTaskList.values().forEach {
                it.count = home.fixedCounts[it]
                viewListItems.add(it)
            }
            viewListItems.add(Evernote.getAppContext().getString(R.string.task_list))
            home.lists.forEach { viewListItems.add(Task2(it.guid, it.title, home.listCounts[it.guid] ?: 0)) }
            view.refreshAdapter()
        }, {})
    }
}
