/*
 * Shows shortcut items in a RecyclerView and tracks which ones are selected. setData replaces the
 * list, and setSelectMode shows or hides each row's checkbox; both redraw every row. Outside
 * select mode, a long press on a row records a tracking event, turns select mode on and selects
 * that row. Clicks on the checkbox or the row flip the item's selected flag, redraw its icon and
 * report the position and new state to the fragment.
 */
package com.obnevio.shortcut

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R

class ShortcutListAdapter(
    private val context: Context,
    private val fragment: ShortcutListFragment,
    private var selectMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ShortcutItem>()

    override fun getItemCount() = items.size

    /**
     * Clears the adapter's own list and refills it, so rows reflect only the latest data.
     */
    fun setData(data: List<ShortcutItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ShortcutViewHolder
        // Guard for an empty list; otherwise position indexes items directly.
        if (items.isEmpty()) {
            return

        }
        // item
        val item = items[position]
        // checkbox
        holder.checkBox.visibility = if (selectMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateIcon(holder, item)
        // icon
        val drawable = context.resources.getDrawable(item.iconRes)
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // title
        holder.titleView.text = item.title
        // checkbox
        holder.checkBox.setOnClickListener {
            // The position captured at bind time is the one reported to the fragment.
            toggleSelection(item, holder, position)
        }
        // item
        holder.itemView.isClickable = !selectMode
        holder.itemView.setOnLongClickListener {
            // The long press only acts outside select mode, but it returns true in both cases, so
            // the press is consumed either way.
            if (!selectMode) {
                ShortcutTracker.trackClickShortcutAddNoteLongPress()
                // setSelectMode rebinds all rows so their checkboxes appear, then this item is
                // toggled to selected.
                setSelectMode(true)
                toggleSelection(item, holder, position)
            }
            true
        }
        holder.itemView.setOnClickListener {
            toggleSelection(item, holder, position)
        }
    }

    /**
     * Runs on every bind and after each toggle, so a recycled holder never keeps another item's
     * icon.
     */
    private fun updateIcon(holder: ShortcutViewHolder, item: ShortcutItem) {
        holder.checkBox.setImageDrawable(
            context.resources.getDrawable(
                if (item.selected) {
                    R.drawable.redesign_vd_shortcut_select
                } else {
                    R.drawable.redesign_vd_shortcut_unselect
                }
            )
        )
    }

    private fun toggleSelection(
        item: ShortcutItem,
        holder: ShortcutViewHolder,
        position: Int
    ) {
        // For example, an unselected item becomes selected and the fragment receives (position,
        // true).
        item.selected = !item.selected
        updateIcon(holder, item)
        fragment.setItemSelected(position, item.selected)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.redesign_shortcut_item, viewGroup, false)
        return ShortcutViewHolder(itemView)
    }
}
