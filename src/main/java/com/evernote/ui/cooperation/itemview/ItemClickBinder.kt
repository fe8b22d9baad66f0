/*
 * Binds the name of a space row and forwards each row tap, with its item, to a listener that can
 * be set or replaced at any time.
 */
package com.evernote.ui.cooperation.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.cooperation.model.SpaceItem
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a notebook or note row of a space and passes clicks to the listener.
 */
class ItemClickBinder : ItemViewBinder<SpaceItem, ItemClickBinder.Holder>() {

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.cooperation_space_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: SpaceItem) {
        holder.name.text = item.name
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets taps; with none set, the tap is dropped.
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The name view is looked up once per holder, so rebinding only sets text.
         */
        val name: TextView = view.findViewById(R.id.space_item_name)
    }

    interface OnItemClickListener {
        fun onItemClick(item: SpaceItem)
    }
}
