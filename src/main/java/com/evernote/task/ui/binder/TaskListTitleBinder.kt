/*
 * Binds the item string itself as the text of a list picker's heading row; the add button's
 * visibility comes from the constructor flag, and a tap on it goes to AddListListener.onAddClick.
 */
package com.evernote.task.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/** The title row of a list picker, with its add-list button unless [showAddList] is false. */
class TaskListTitleBinder(private val showAddList: Boolean, private val listener: AddListListener) :
    ItemViewBinder<String, RecyclerView.ViewHolder>() {

    /**
     * Shorthand for a heading row that shows the add button.
     */
    constructor(listener: AddListListener) : this(true, listener)

    interface AddListListener {
        fun onAddClick()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_task_home_title, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item
        val addList = holder.itemView.findViewById<TextView>(R.id.tv_add_list)
        // Set on every bind from the flag; a GONE view receives no touches, so the listener
        // attached below is never reached when the button is hidden.
        addList.visibility = if (showAddList) android.view.View.VISIBLE else android.view.View.GONE
        addList.setOnClickListener { listener.onAddClick() }
    }
}
