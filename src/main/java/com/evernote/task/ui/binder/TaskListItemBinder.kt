/*
 * Creates each home cell from the shared list row layout and leaves the binding to
 * ItemHolder.bind, which gets the item and the screen's TaskItemClickListener, so the screen
 * decides what a tap does.
 */
package com.evernote.task.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evernote.task.model.TaskItem
import com.evernote.task.ui.TaskItemClickListener
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/** A cell of the task home: a list with its count. */
class TaskListItemBinder(private val itemClick: TaskItemClickListener) : ItemViewBinder<TaskItem, ItemHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder =
        ItemHolder(inflater.inflate(R.layout.item_task_list, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, item: TaskItem) = holder.bind(item, itemClick)
}
