package com.evernote.task.model

import java.io.Serializable

/** A list of tasks (a row of the task table with data_type 1). */
open class TaskList(var guid: String? = null, var title: String? = null) : Serializable, TaskItem {
    override var operation: Int = 1

    override fun getItemGuid(): String? = guid

    override fun getItemTitle(): String? = title

    override fun getItemIcon(): Int = com.obnevio.verse.R.drawable.ic_task_list_setted

    override fun getItemCount(): Int? = null
}
