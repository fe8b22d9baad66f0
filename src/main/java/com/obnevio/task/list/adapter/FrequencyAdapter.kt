/*
 * Grid adapter for repeat-frequency choices, shown as square checkable cells, that tracks the
 * chosen ones. setItems replaces the data and clears the choices. selectItem adds one choice.
 * Binding shows the choice state in each CheckedTextView. confirmSelection hands the chosen list
 * to the constructor callback.
 */
package com.obnevio.task.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.task.list.model.TaskCustomRepeatItem
import com.obnevio.verse.R

class FrequencyAdapter(context: Context, private val onSelectListener: (List<TaskCustomRepeatItem>) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Computed once, on the first bind, from the context passed to the constructor.
     */
    private val itemSize by lazy(DpSizeProvider(context))
    private var items: List<TaskCustomRepeatItem> = emptyList()
    /**
     * Each item is kept at most once, in the order it was chosen.
     */
    private val selected = mutableListOf<TaskCustomRepeatItem>()

    /**
     * Positions outside the current items are ignored, and nothing is redrawn; a row shows the
     * change the next time it is bound.
     */
    fun selectItem(position: Int) {
        if (position in 0 until itemCount) {
            val item = items[position]
            if (!selected.contains(item)) {
                selected.add(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(value: List<TaskCustomRepeatItem>) {
        items = value
        // Choices are cleared because they refer to the old items.
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy, so later changes to the choices show up through
     * it.
     */
    fun getSelected(): List<TaskCustomRepeatItem> {
        return selected
    }

    fun confirmSelection() {
        // The callback gets the same live list that getSelected returns.
        onSelectListener(selected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        // The recycled row's params are changed in place and then set again so the new size is
        // applied. For example, with itemSize 100 each cell is 100 by 100.
        val layoutParams = itemHolder.itemView.layoutParams
        // The item at position 31 spans two cells
        if (position == 31) {
            layoutParams.width = itemSize * 2
        } else {
            layoutParams.width = itemSize
        }

        layoutParams.height = itemSize

        itemHolder.itemView.layoutParams = layoutParams
        val item = items[position]

        val title = item.title
        // Uses equals on TaskCustomRepeatItem to check whether this item is chosen.
        val hasSelected = selected.contains(item)

        itemHolder.itemView
            .findViewById<CheckedTextView>(R.id.text_frequency)!!.also {
                it.text = title
                it.isChecked = hasSelected
            }
        // A new listener is made on each bind, so it gets the choice state as it was at this bind.
        itemHolder.itemView.setOnClickListener(FrequencyItemClickListener(this, hasSelected, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_frequency_layout, parent, false)
        return ItemHolder(view)
    }
}
