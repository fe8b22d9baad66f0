package com.evernote.task.model

/**
 * An entry of the task screens (a list with its title, icon and number of open tasks), and what
 * the next sync does with it: [operation] 0 add, 1 update, 2 delete.
 */
interface TaskItem {
    val operation: Int
        get() = 1

    fun getItemGuid(): String?

    fun getItemTitle(): String?

    fun getItemIcon(): Int

    fun getItemCount(): Int?
}

/** A task list of the user's own. */
class Task2(private val guid: String?, private val title: String?, private val count: Int) : TaskItem {
    override fun getItemGuid(): String? = guid

    override fun getItemTitle(): String? = title

    override fun getItemIcon(): Int = com.obnevio.verse.R.drawable.ic_task_list_setted

    override fun getItemCount(): Int? = count
}

/** A heading cell of the grid. */
class TaskHeaderItem(private val guid: String?, private val title: String?) : TaskItem {
    override fun getItemGuid(): String? = guid

    override fun getItemTitle(): String? = title

    override fun getItemIcon(): Int = com.obnevio.verse.R.drawable.ic_task_list_unset

    override fun getItemCount(): Int? = null
}
