package com.obnevio.task.list.adapter

import android.view.View
import com.obnevio.task.list.model.TaskCustomRepeatItem

/**
 * Toggles [item] in the adapter's selection, from the state it had when the cell was bound.
 */
internal class FrequencyItemClickListener(
    private val adapter: FrequencyAdapter,
    private val hasSelected: Boolean,
    private val item: TaskCustomRepeatItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        val selected = adapter.getSelected() as MutableList<TaskCustomRepeatItem>
        if (hasSelected) {
            selected.remove(item)
        } else if (!selected.contains(item)) {
            selected.add(item)
        }
        adapter.notifyDataSetChanged()
    }
}
