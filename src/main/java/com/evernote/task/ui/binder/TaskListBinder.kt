package com.evernote.task.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.task.model.FixedTaskList
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A fixed list (today, next seven days, inbox, completed) in a list picker: a tap picks it and the
 * picked one is shown selected. In tomato mode the rows show no task counts.
 */
class TaskListBinder(
    private var selectedGuid: String?,
    private val listener: ListSelectListener
) : ItemViewBinder<FixedTaskList, RecyclerView.ViewHolder>() {

    fun interface ListSelectListener {
        fun onListSelected(listGuid: String, title: String)
    }

    private var tomatoMode = false

    fun setSelectedGuid(guid: String?) {
        selectedGuid = guid
    }

    fun setTomatoMode(tomatoMode: Boolean) {
        this.tomatoMode = tomatoMode
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_task_list, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: FixedTaskList) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.getItemTitle()
        val num = holder.itemView.findViewById<TextView>(R.id.tv_num)
        num.text = item.getItemCount()?.toString()
        num.visibility = if (tomatoMode) View.GONE else View.VISIBLE
        holder.itemView.isSelected = item.guid == selectedGuid
        holder.itemView.setOnClickListener {
            selectedGuid = item.guid
            listener.onListSelected(item.guid, item.getItemTitle())
        }
    }
}
