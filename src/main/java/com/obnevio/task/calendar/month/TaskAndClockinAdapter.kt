/*
 * Shows the picked day's tasks as RecyclerView rows. bindDay copies the day's task list and
 * redraws every row; each row is a TaskHolder that reports its actions to the listener. The three
 * swipe lambdas are only stored here for callers to run.
 */
package com.obnevio.task.calendar.month

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evernote.task.model.Task
import com.evernote.task.ui.binder.holder.TaskHolder
import com.obnevio.task.calendar.common.DayItem
import com.obnevio.verse.R

/** The tasks of the picked day; the swipe actions are the three given after the listener. */
class TaskAndClockinAdapter(
    private val context: Context,
    private val listener: TaskHolder.TaskActionListener,
    val dueTimeAction: (Task, Int) -> Unit,
    val snoozeAction: (Task, Int) -> Unit,
    val listAction: (Task, Int) -> Unit
) : RecyclerView.Adapter<TaskHolder>() {

    private var tasks: List<Task> = emptyList()

    fun bindDay(day: DayItem) {
        // A copy, so later changes to the day's list leave the rows alone until the next bindDay.
        tasks = ArrayList(day.tasks)
        notifyDataSetChanged()
    }

    /**
     * Null past the end, e.g. position 3 with three tasks, instead of throwing.
     */
    fun taskAt(position: Int): Task? = tasks.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder =
        TaskHolder(LayoutInflater.from(context).inflate(R.layout.share_task_list_item, parent, false), listener)

    override fun onBindViewHolder(holder: TaskHolder, position: Int) = holder.bind(tasks[position])

    override fun getItemCount(): Int = tasks.size
}
