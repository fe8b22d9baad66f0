package com.evernote.task.model

import java.io.Serializable

/**
 * A to-do item: its text, due date, reminder, repeat rule, linked notes and whether it is done.
 * [taskState] is 1 while the task is open; [finishedTime] is -1 until it is done.
 */
open class Task : Serializable, TaskItem {
    var guid: String = ""
    var title: String? = null
    var description: String? = null
    var taskListId: String? = null
    var taskListTitle: String? = null
    var dueTime: Long = 0
    var isIncludeTimeInDueTime: Boolean = false
    var reminderTime: Long = 0
    var reminderType: Int = 0
    var taskState: Int = 1
    var finishedTime: Long = -1
    var ruleId: String? = null
    var parentId: String? = null
    var taskNotes: MutableList<TaskNote>? = null
    var taskNoteCount: Int = 0

    /**
     * A task that comes from another calendar rather than from the user's lists.
     */
    var isThird: Boolean = false

    /**
     * Picked in a list, for example as the task a focus run belongs to.
     */
    @Transient
    var isSelected: Boolean = false

    val isTaskFinished: Boolean
        get() = finishedTime > 0

    val isReminderTimeSet: Boolean
        get() = reminderTime > 0

    val isLinkingNoteSet: Boolean
        get() = taskNoteCount > 0 || !taskNotes.isNullOrEmpty()

    fun hasRule(): Boolean = !ruleId.isNullOrEmpty()

    override var operation: Int = 1

    override fun getItemGuid(): String = guid

    override fun getItemTitle(): String? = title

    override fun getItemIcon(): Int = com.obnevio.verse.R.drawable.ic_task_state_uncomplete

    override fun getItemCount(): Int? = null
}
