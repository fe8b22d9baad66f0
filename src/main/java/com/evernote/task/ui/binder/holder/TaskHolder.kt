/*
 * Holds a task row's title and state icon, refills them on each bind, and reports row taps, icon
 * taps and long presses to TaskActionListener along with the row's position. The position is read
 * when the event happens, so it follows moves made after binding.
 */
package com.evernote.task.ui.binder.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.task.model.Task
import com.obnevio.verse.R

/** A task row: its title and done state. A tap opens it, the state icon toggles it, a long press selects it. */
class TaskHolder(itemView: View, private val listener: TaskActionListener) : RecyclerView.ViewHolder(itemView) {

    interface TaskActionListener {
        fun onTaskCheck(position: Int, task: Task)

        fun onTaskReminder(position: Int, task: Task)

        fun onTaskSelect(position: Int, task: Task)
    }

    private val title: TextView = itemView.findViewById(R.id.share_task_item_title)
    private val state: ImageView = itemView.findViewById(R.id.share_task_item_state)

    fun bind(task: Task) {
        title.text = task.title
        // A finished task shows the done image; every other state shows the open one.
        state.setImageResource(if (task.isTaskFinished) R.drawable.task_finished_img else R.drawable.ic_task_state_uncomplete)
        itemView.setOnClickListener { listener.onTaskCheck(bindingAdapterPosition, task) }
        state.setOnClickListener { listener.onTaskReminder(bindingAdapterPosition, task) }
        // Returning true consumes the long press, so no tap follows it.
        itemView.setOnLongClickListener {
            listener.onTaskSelect(bindingAdapterPosition, task)
            true
        }
    }
}
