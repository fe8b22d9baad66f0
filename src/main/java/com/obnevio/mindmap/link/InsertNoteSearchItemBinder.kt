/*
 * Shows each TaskNote search result as a row with its note title. Tapping a row passes that note
 * to the addNoteBlock callback that the creator of the binder supplied. bind sets both the text
 * and the click listener every time it runs.
 */
package com.obnevio.mindmap.link

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.task.model.TaskNote
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

class InsertNoteSearchItemBinder(val addNoteBlock: (TaskNote) -> Unit) : ItemViewBinder<TaskNote, InsertNoteSearchItemBinder.ItemHolder>() {

    override fun onBindViewHolder(holder: ItemHolder, item: TaskNote) = holder.bind(item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_insert_note_search, parent, false))

    inner class ItemHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

        fun bind(item: TaskNote) {
            containerView.findViewById<TextView>(R.id.tv_content).text = item.noteTitle
            // The listener is replaced on every bind, so a recycled holder passes its current
            // item, not the item it showed before.
            containerView.setOnClickListener {
                addNoteBlock(item)
            }
        }
    }

}
