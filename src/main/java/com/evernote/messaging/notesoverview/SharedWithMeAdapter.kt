/*
 * Shows a flat list where a String is a group header and an AttachmentItem is a shared note or
 * notebook. Search filtering happens on every read: the count, the item and the view all go
 * through shownRows. Taps are published on two relays the fragment can observe; an item tap also
 * opens the item straight away.
 */
package com.evernote.messaging.notesoverview

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evernote.client.Account
import com.evernote.messaging.AttachmentItem
import com.evernote.ui.SearchHeaderManager
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * The shared-with-me rows: String group headers, which toggle the sort direction when tapped,
 * and the shared items under them, which open when tapped. A search shows only matching items.
 */
class SharedWithMeAdapter(
    private val activity: Activity,
    private val account: Account,
    private val fragment: SharedWithMeFragment,
    private val searchManager: SearchHeaderManager
) : BaseAdapter() {

    private var rows: List<Any> = emptyList()
    private var order = MessageAttachmentGroupOrder.default
    private val itemClicks = PublishRelay.create<Any>()
    private val headerClicks = PublishRelay.create<Any>()

    fun setGroups(groups: List<*>, order: MessageAttachmentGroupOrder) {
        // Null entries are dropped before they become rows.
        rows = groups.filterNotNull()
        this.order = order
        notifyDataSetChanged()
    }

    fun itemClicks(): Observable<Any> = itemClicks

    fun groupOrderClicks(): Observable<Any> = headerClicks

    fun openItem(item: AttachmentItem) = item.open(activity)

    /**
     * Headers are always kept and only items are matched against the search words, so a header
     * stays even when none of its items match.
     */
    private fun shownRows(): List<Any> =
        rows.filter { it !is AttachmentItem || searchManager.matches(it, it.title) }

    override fun getCount(): Int = shownRows().size

    override fun getItem(position: Int): Any? = shownRows().getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    /**
     * Type 0 is a header and 1 an item, matching the two layouts chosen in getView.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is String) 0 else 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = getItem(position)
        // Reusing convertView is fine because the view type guarantees it has the same layout.
        val view = convertView ?: LayoutInflater.from(activity).inflate(
            if (row is String) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_2, parent, false)
        if (row is AttachmentItem) {
            view.findViewById<TextView>(android.R.id.text1).text = row.title
            view.findViewById<TextView>(android.R.id.text2).text = row.shardId.orEmpty()
            // The listener is set on every bind, so a recycled row never opens the item it showed
            // before.
            view.setOnClickListener {
                openItem(row)
                itemClicks.accept(row)
            }
        } else {
            view.findViewById<TextView>(android.R.id.text1).text = row as? String
            // A header tap emits its text, or Unit when there is no row at that position.
            view.setOnClickListener { headerClicks.accept(row ?: Unit) }
        }
        return view
    }
}
