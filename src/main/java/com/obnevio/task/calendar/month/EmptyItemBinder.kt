/*
 * Binds the placeholder row shown when a list has no entries, choosing between two texts and icons
 * by a flag fixed at construction.
 */
package com.obnevio.task.calendar.month

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 空数据
 */
class EmptyItemBinder(private val tomato: Boolean = false) :
    ItemViewBinder<EmptyItem, EmptyItemBinder.EmptyHolder>() {
    override fun onBindViewHolder(holder: EmptyHolder, item: EmptyItem) {
        // The item is never read, so every empty row from one binder looks the same: the tomato
        // message and icon when the flag is set, the day message otherwise.
        if (tomato) {
            holder.emptyText.setText(R.string.task_empty_tomato)
            // Arguments are left, top, right and bottom resource ids, and 0 means no drawable, so
            // the icon appears only above the text.
            holder.emptyText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_task_empty_yet,
                    0,
                    0
            )
        } else {
            holder.emptyText.setText(R.string.task_empty_day)
            holder.emptyText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_complete_empty,
                    0,
                    0
            )
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyHolder {
        val view = inflater.inflate(R.layout.list_item_empty_task_layout, parent, false)
        return EmptyHolder(view)
    }


    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyText: TextView = itemView.findViewById(R.id.tv_empty)

    }
}
