/*
 * Binds search results. The result name is shown with every case-insensitive occurrence of the
 * current keyword colored, and a tap reports the result's type, id and name to the listener. The
 * keyword must be set before a row is bound to affect it.
 */
package com.evernote.ui.cooperation.itemview

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import common.app.cospace.model.SearchResultItem
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a search result: its name with the searched words marked; a click goes to the listener.
 */
class SearchItemBinder : ItemViewBinder<SearchResultItem, SearchItemBinder.Holder>() {

    /** Told which result was tapped: its type (0 notebook, 1 note), guid and name. */
    interface SearchListener {
        fun onSearchItemClick(type: Int, id: String, name: String)
    }

    private var listener: SearchListener? = null
    private var keyword = ""

    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    fun setSearchKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.cooperation_space_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: SearchResultItem) {
        val name = SpannableString(item.name)
        // An empty keyword skips marking, because an empty match would be found at the same index
        // forever.
        var at = if (keyword.isEmpty()) -1 else item.name.indexOf(keyword, ignoreCase = true)
        while (at >= 0) {
            name.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.accent_green)),
                at, at + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The next search starts after the marked match, so matches never overlap: keyword
            // "aa" in "aaaa" marks 0–2 and 2–4, and in "aaa" only 0–2.
            at = item.name.indexOf(keyword, at + keyword.length, ignoreCase = true)
        }
        holder.name.text = name
        // The listener is read at tap time; with none set, the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onSearchItemClick(item.type, item.id, item.name) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.space_item_name)
    }
}
