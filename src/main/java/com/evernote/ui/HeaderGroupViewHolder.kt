/*
 * A group row holder that looks up the header title and its top divider once, at construction. It
 * exposes each of them both as a field and through a getter.
 */
package com.evernote.ui

import android.view.View
import android.widget.TextView

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import com.obnevio.verse.R

class HeaderGroupViewHolder(itemView: View) : GroupViewHolder(itemView) {

    @JvmField val titleView = itemView.findViewById<TextView>(R.id.header_title)
    @JvmField val dividerView = itemView.findViewById<View>(R.id.header_title_top_divider)

    fun getTitleView() = titleView

    fun getDividerView() = dividerView
}
