/*
 * Binds a search-results section header onto the same header layout as the space lists: a title,
 * an icon at the start side, and the sort control always hidden.
 */
package com.evernote.ui.cooperation.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.cooperation.model.SectionHeaderItem
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the header of a section of search results: its title after its icon.
 */
class SectionHeaderItemBinder : ItemViewBinder<SectionHeaderItem, SectionHeaderItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.cooperation_space_header_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: SectionHeaderItem) {
        holder.title.text = item.title
        // Relative placement puts the icon at the start, which is the right side in right-to-left
        // layouts; an iconRes of 0 shows no icon.
        holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        // The sort control never applies to search sections, so it is hidden on each bind.
        holder.sort.visibility = View.GONE
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.header_title)
        val sort: TextView = view.findViewById(R.id.header_sort)
    }
}
