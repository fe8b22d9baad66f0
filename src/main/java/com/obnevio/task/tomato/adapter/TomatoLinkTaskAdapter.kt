/*
 * Shows a task list in a multi-type adapter and lets the user pick at most one task, with a second
 * tap on the picked task clearing it. Taps run through the select callback, which moves the
 * isSelected flag, updates selectedTask, reports it through onSelected and redraws the list.
 * setTasks swaps in a new list, shows one EmptyItem row when it is empty, and carries the current
 * pick over to the new task objects by matching guid.
 */
package com.obnevio.task.tomato.adapter

import android.content.Context
import com.evernote.task.model.Task
import com.evernote.task.ui.binder.TaskItemBinder
import com.evernote.task.ui.binder.holder.TaskHolder
import com.obnevio.task.calendar.month.EmptyItem
import com.obnevio.task.calendar.month.EmptyItemBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TomatoLinkTaskAdapter(context: Context, val onSelected: (selectedTask: Task?) -> Unit) :
    MultiTypeAdapter() {

    /**
     * Reused for every setTasks call and cleared first, so rows from an earlier list never remain.
     */
    private val items = Items()

    var selectedTask: Task? = null

    init {
        val linkBinder = TaskItemBinder(object : TaskHolder.TaskActionListener {
            override fun onTaskSelect(position: Int, task: Task) {
                // Matching by guid instead of by reference still works after setTasks has replaced
                // the objects; for example, with A picked, tapping B clears A and marks B, and
                // tapping B again leaves nothing picked.
                if (selectedTask?.guid != task.guid) {
                    selectedTask?.isSelected = false
                    selectedTask = task
                    selectedTask?.isSelected = true
                } else {
                    selectedTask = null
                    task.isSelected = false
                }
                // Fires on every tap, with null after a deselect.
                onSelected(selectedTask)
                // A full refresh is needed because both the old and the new row may change.
                notifyDataSetChanged()
            }

            override fun onTaskCheck(position: Int, task: Task) {
            }

            override fun onTaskReminder(position: Int, task: Task) {
            }
        })
        linkBinder.setSelectable(true)
        register(Task::class.java, linkBinder)
        register(EmptyItem::class.java, EmptyItemBinder(true))
    }

    fun setTasks(taskList: List<Task>) {
        items.clear()
        // An empty list shows a single EmptyItem row and leaves selectedTask as it was.
        if (taskList.isEmpty()) {
            items.add(EmptyItem())
        } else {
            // keep the current selection marked in the new list
            selectedTask?.let { select ->
                taskList.forEach {
                    // Marks the new object for the kept selection and points selectedTask at it.
                    if (select.guid == it.guid) {
                        it.isSelected = true
                        selectedTask = it
                    }
                }
            }
            items.addAll(taskList)
        }
        setItems(items)
        notifyDataSetChanged()
    }
}
