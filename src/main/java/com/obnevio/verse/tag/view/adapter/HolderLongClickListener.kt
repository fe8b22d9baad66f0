/*
 * Forwards a long click on a child view to the holder's item view and consumes the event by
 * returning true.
 */
package com.obnevio.verse.tag.view.adapter

import android.view.View

class HolderLongClickListener(
    private val holder: BaseTreeViewHolder<*>
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.itemView.performLongClick()
        return true
    }
}
