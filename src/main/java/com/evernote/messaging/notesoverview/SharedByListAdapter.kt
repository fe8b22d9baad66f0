/*
 * Lists the people who shared notes with the user; each row shows a name and an avatar loaded from
 * its URL. updateItems swaps the list without calling notifyDataSetChanged, so the caller has to
 * call it for the rows to change.
 */
package com.evernote.messaging.notesoverview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.verse.R

/** The rows of the people who shared notes with the user: name and avatar. */
class SharedByListAdapter(private val context: Context?, private var items: List<NotesOverviewItem>) : BaseAdapter() {

    fun updateItems(users: List<NotesOverviewItem>) {
        items = users
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): NotesOverviewItem = items[position]

    /**
     * Ids are positions, so they shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reused rows keep their views, and name and avatar are set again on every bind.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.shared_by_filter_item, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(R.id.shared_by_name).text = item.name
        view.findViewById<AvatarImageView>(R.id.shared_by_avatar).loadImage(item.avatarUrl)
        return view
    }
}
