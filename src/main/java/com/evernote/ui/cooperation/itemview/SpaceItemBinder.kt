/*
 * Binds a space row: its name, a relative time chosen by the sort mode, and a tap that opens the
 * space's detail screen with its guid and name.
 */
package com.evernote.ui.cooperation.itemview

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.cooperation.CooperationSpaceDetailActivity
import com.evernote.ui.cooperation.model.SpaceItem
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a space row: its name and the time of the current sort order; a click opens the space.
 */
class SpaceItemBinder : ItemViewBinder<SpaceItem, SpaceItemBinder.Holder>() {

    /**
     * 0 shows the recent time; any other value shows the update time.
     */
    private var sortMode = 0

    /**
     * Only rows bound after this call use the new mode; rows already on screen keep their text
     * until they are rebound.
     */
    fun setSortMode(sortMode: Int) {
        this.sortMode = sortMode
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.cooperation_space_item, parent, false))

    override fun onBindViewHolder(holder: Holder, item: SpaceItem) {
        holder.name.text = item.name
        val time = if (sortMode == 0) item.recentTime else item.updateTime
        // Zero or negative times leave the text empty; otherwise the text reads like "2 hours
        // ago", measured from now.
        holder.time.text = if (time > 0) DateUtils.getRelativeTimeSpanString(time) else ""
        holder.itemView.setOnClickListener {
            CooperationSpaceDetailActivity.start(it.context, item.guid, item.name, false)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.space_item_name)
        val time: TextView = view.findViewById(R.id.space_item_time)
    }
}
