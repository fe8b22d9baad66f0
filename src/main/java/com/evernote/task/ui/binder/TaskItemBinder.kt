/*
 * Inflates the shared task row into a TaskHolder and binds each task through it; with selection
 * on, the row shows the task's selected flag and a tap selects the task.
 */
package com.evernote.task.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evernote.task.model.Task
import com.evernote.task.ui.binder.holder.TaskHolder
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A task row. When [setSelectable] is on, a tap selects the task and the row shows whether it is
 * selected.
 */
class TaskItemBinder(private val listener: TaskHolder.TaskActionListener) : ItemViewBinder<Task, TaskHolder>() {

    private var selectable = false

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TaskHolder =
        TaskHolder(inflater.inflate(R.layout.share_task_list_item, parent, false), listener)

    /**
     * bind must run first because it sets its own tap handler; the selectable branch then replaces
     * it, so taps report onTaskSelect instead of onTaskCheck.
     */
    override fun onBindViewHolder(holder: TaskHolder, item: Task) {
        holder.bind(item)
        if (selectable) {
            holder.itemView.isSelected = item.isSelected
            holder.itemView.setOnClickListener { listener.onTaskSelect(holder.bindingAdapterPosition, item) }
        }
    }
}
