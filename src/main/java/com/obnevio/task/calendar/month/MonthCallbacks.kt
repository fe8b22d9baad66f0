package com.obnevio.task.calendar.month

import com.evernote.task.model.Task
import com.evernote.task.paywall.PaywallManager
import com.evernote.task.ui.TaskItemHelper

/** After a task moved to another list the page shows the change. */
internal class SharingProviderComponent(private val viewModel: MonthViewModel, private val task: Task) : PaywallManager.MoveCallback {
    override fun onMoved(success: Boolean) {
        if (success) viewModel.updatedTask.value = task
    }
}

/**
 * Swipes on the day's task rows: left (-1) picks a due time, right (1) puts the task off a day,
 * a long swipe (2) picks its list. Device calendar events cannot be swiped.
 */
internal class TaskSwipeListener(private val fragment: MonthFragment) : TaskItemHelper.SwipeListener {
    private fun task(position: Int): Task? = fragment.taskAdapter.taskAt(position)

    override fun onSwipeAction(position: Int, swipeType: Int) {
        val task = task(position) ?: return
        when (swipeType) {
            -1 -> fragment.taskAdapter.dueTimeAction(task, position)
            1 -> fragment.taskAdapter.snoozeAction(task, position)
            2 -> fragment.taskAdapter.listAction(task, position)
            else -> fragment.notifyTaskChanged(position)
        }
    }

    override fun canSwipeLeft(position: Int): Boolean = task(position)?.isThird == false

    override fun canSwipeRight(position: Int): Boolean = task(position)?.let { !it.isThird && !it.isTaskFinished } == true

    override fun hasCategory(position: Int): Boolean = !task(position)?.taskListId.isNullOrEmpty()

    override fun hasDueTime(position: Int): Boolean = (task(position)?.dueTime ?: 0) > 0
}
