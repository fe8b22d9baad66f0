package com.evernote.task.ui.presenter.tasklist

import com.evernote.Evernote
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.Task2
import com.evernote.task.ui.contract.BaseTaskListPresenter
import com.evernote.task.ui.contract.TaskListView
import com.evernote.taskservice.data.TaskListManager
import com.obnevio.verse.R

/** The lists a task can be put in: the inbox and the user's own, under a title row. [listItems] is the adapter's list. */
class DefaultTaskListPresenter(view: TaskListView) : BaseTaskListPresenter(view) {

    val listItems: MutableList<Any> = ArrayList()

    override fun loadData() {
        TaskListManager().loadHome().subscribe({ home ->
            listItems.clear()
            listItems.add(Evernote.getAppContext().getString(R.string.task_list))
            listItems.add(Task2(FixedTaskList.INBOX.guid, FixedTaskList.INBOX.getItemTitle(), home.fixedCounts[FixedTaskList.INBOX] ?: 0))
            home.lists.forEach { listItems.add(Task2(it.guid, it.title, home.listCounts[it.guid] ?: 0)) }
            view.refreshAdapter()
        }, {})
    }
}
