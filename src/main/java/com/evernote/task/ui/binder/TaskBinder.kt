package com.evernote.task.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.task.model.Task2
import com.evernote.task.ui.TaskItemClickListener
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A list of the user's own in a list picker: a tap picks it (the picked one is shown selected),
 * a long press edits it when [editable]. Built without a selection, no row starts selected.
 */
class TaskBinder(
    private var selectedGuid: String?,
    private val editable: Boolean,
    private val listener: TaskItemClickListener
) : ItemViewBinder<Task2, RecyclerView.ViewHolder>() {

    constructor(editable: Boolean, listener: TaskItemClickListener) : this(null, editable, listener)

    fun setSelectedGuid(guid: String?) {
        selectedGuid = guid
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_task_list, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Task2) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.getItemTitle()
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.getItemCount()?.toString()
        holder.itemView.isSelected = item.getItemGuid() == selectedGuid
        holder.itemView.setOnClickListener {
            selectedGuid = item.getItemGuid()
            listener.onListSelected(item.getItemGuid(), item.getItemTitle())
        }
        holder.itemView.setOnLongClickListener {
            if (editable) listener.onEditList(item.getItemGuid(), item.getItemTitle())
            editable
        }
    }
}
