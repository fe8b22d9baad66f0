/*
 * Binds header rows of a space list: a row with a title shows only that title, while a row without
 * one shows the sort label and, on tap, a popup of the three sort labels. The position of the
 * picked entry chooses which of the listener's three methods runs.
 */
package com.evernote.ui.cooperation.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.cooperation.model.HeaderItem
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds header rows: a section title, or the sort control whose three orders go to the fragment.
 */
class ItemViewHelper : ItemViewBinder<HeaderItem, ItemViewHelper.Holder>() {

    private var listener: ItemActionListener? = null

    fun setFragment(listener: ItemActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.cooperation_space_header_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: HeaderItem) {
        holder.title.text = item.title
        val sort = holder.sort
        val listener = listener
        // The sort control shows only on an untitled header once a listener is set; titled
        // headers, or any header before a listener is set, hide it.
        if (listener == null || item.title != null) {
            sort.visibility = View.GONE
            return
        }
        sort.visibility = View.VISIBLE
        // A sortMode outside 0..2 is clamped, so 5 shows the name label and -1 the recent label.
        sort.setText(SORT_LABELS[item.sortMode.coerceIn(0, 2)])
        sort.setOnClickListener {
            val popup = PopupMenu(it.context, it)
            // Each entry's item id is its index in SORT_LABELS, and the switch below relies on
            // that.
            SORT_LABELS.forEachIndexed { index, label -> popup.menu.add(0, index, index, label) }
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    // Id 0 is the first label and 1 the second; any other id, here only 2, goes to
                    // showErrorState.
                    0 -> listener.reloadContent()
                    1 -> listener.showEmptyState()
                    else -> listener.showErrorState()
                }
                // Returning true marks the tap as handled.
                true
            }
            popup.show()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.header_title)
        val sort: TextView = view.findViewById(R.id.header_sort)
    }

    /**
     * The three list orders: recent time, update time and name.
     */
    interface ItemActionListener {
        fun reloadContent()
        fun showEmptyState()
        fun showErrorState()
    }

    companion object {
        /**
         * The order matters: each index matches both sortMode and the popup item ids.
         */
        private val SORT_LABELS = intArrayOf(R.string.cspace_sort_recent, R.string.recently_updated, R.string.cspace_sort_name)
    }
}
