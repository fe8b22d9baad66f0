/*
 * Lists the titles of open tasks in a plain ListView. Data is loaded once the view exists and
 * again after each task sync through the base class. Every result replaces the adapter, and errors
 * leave the list as it was.
 */
package com.evernote.task.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.evernote.task.ui.activity.TaskDetailActivity
import com.evernote.taskservice.data.TaskManager

/** The open tasks, soonest due first; a tap opens a task. Leaving the list closes its screen. */
class TaskFragment : BaseRefreshFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    override fun loadData() {
        TaskManager().openTasks().subscribe({ tasks ->
            val list = view as? ListView ?: return@subscribe
            list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, tasks.map { it.title.orEmpty() })
            // The listener captures this result's tasks, so a position indexes the same list the
            // adapter shows.
            list.setOnItemClickListener { _, _, position, _ ->
                startActivity(TaskDetailActivity.createIntent(context, tasks[position].guid))
            }
        }, {})
    }

    fun goBack() = finishActivity()

    fun finishTaskList() = finishActivity()
}
