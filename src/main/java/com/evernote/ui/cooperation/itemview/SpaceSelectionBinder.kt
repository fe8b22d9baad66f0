/*
 * Binds trashed spaces with a check box that is shown only in selection mode. The checked state
 * lives on each CoSpaceItem, so it survives rebinding. The selection is read back by scanning the
 * adapter's items.
 */
package com.evernote.ui.cooperation.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.cooperation.model.CoSpaceItem
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the spaces of the trash; in selection mode a click checks or unchecks the space.
 */
class SpaceSelectionBinder : ItemViewBinder<CoSpaceItem, SpaceSelectionBinder.Holder>() {

    private var selectionMode = false
    private var listener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun isSelectionMode() = selectionMode

    /**
     * Rows already bound keep their check box visibility until they are rebound.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    fun getSelectedGuids(): List<String> =
        (adapter.items ?: emptyList<Any>()).filterIsInstance<CoSpaceItem>().filter { it.selected }.map { it.guid }

    /**
     * Rescans all items on each call.
     */
    fun getSelectedCount() = getSelectedGuids().size

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.cooperation_space_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: CoSpaceItem) {
        holder.name.text = item.name
        holder.check.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // Set on every bind because recycled holders keep the previous row's check.
        holder.check.isChecked = item.selected
        holder.itemView.setOnClickListener {
            if (selectionMode) {
                item.selected = !item.selected
                holder.check.isChecked = item.selected
            }
            // Called after the toggle in selection mode and on every tap outside it, so the
            // listener sees the new selected value.
            listener?.onItemClick(item)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.space_item_name)
        val check: CheckBox = view.findViewById(R.id.space_item_check)
    }
}
