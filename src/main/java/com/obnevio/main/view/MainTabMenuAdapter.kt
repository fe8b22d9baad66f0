/*
 * Backs the menu grid by storing the NoteType list, reordering it when there are more than eight
 * entries, binding each entry's title and icon, and sizing every new item to a quarter of
 * menuWidth. Clicks are pushed to clickSubject as the item view paired with its NoteType.
 */
package com.obnevio.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.evernote.Evernote
import com.evernote.ui.skittles.NoteType
import io.reactivex.subjects.PublishSubject
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlin.math.min

class MainTabMenuAdapter(private var menuWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * As a PublishSubject, it delivers to each subscriber only the clicks made after it
     * subscribed.
     */
    val clickSubject: PublishSubject<Pair<View, NoteType>> = PublishSubject.create()


    class Holder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer


    /**
     * Entries are nullable; onBindViewHolder leaves the holder untouched for a null slot.
     */
    private var items: List<NoteType?> = emptyList()


    override fun getItemCount() = items.size


    fun setItems(value: List<NoteType>) {
        // With eight or fewer entries the list is used as given.
        if (value.size <= 8) {
            this.items = value
            notifyDataSetChanged()
            return
        }
        val newValue = Array<NoteType?>(value.size) { null }.toMutableList()
        // Always 8 here, because the list has more than eight entries.
        val minSize = min(8, value.size)
        // Spreads the first eight so that a two-row horizontal grid, which fills column by column,
        // shows items 0–3 in the top row and 4–7 in the bottom: index 1 maps to 2, index 4 to 8 −
        // 7 = 1, and index 7 to 14 − 7 = 7.
        value.subList(0, 8).forEachIndexed { index, item ->
            var newIndex = index / minSize * minSize + (index % minSize) * 2
            if (index % minSize >= minSize / 2) {
                newIndex -= minSize - 1
            }
            if (newIndex < newValue.size) {
                newValue[newIndex] = item
            }
        }
        // Items from the ninth on keep their own positions, so together with the permutation above
        // every slot is filled.
        value.subList(8, value.size).forEachIndexed { index, item ->
            val idx = 8 + index
            if (idx < newValue.size) {
                newValue[idx] = item
            }
        }
        items = newValue
        notifyDataSetChanged()
    }

    fun setMenuWidth(width: Int) {
        menuWidth = width
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as Holder
        items[position]?.let { data ->
            holder.containerView.findViewById<TextView>(R.id.title).text = Evernote.getAppContext().getString(data.text)
            holder.containerView.findViewById<ImageView>(R.id.icon).setImageResource(data.icon)
            // Set again on each bind, replacing the listener left by the holder's previous item.
            holder.containerView.onClick {
                clickSubject.onNext(Pair(holder.containerView, data))
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = Holder(LayoutInflater.from(parent.context)
                .inflate(com.obnevio.verse.R.layout.item_home_menu, parent, false))
        holder.containerView.apply {
            // Four items per menu width: menuWidth 1000 gives 250 px items, and integer division
            // drops any remainder.
            val itemWidth = menuWidth / 4
            layoutParams = layoutParams.apply {
                width = itemWidth
            }
        }
        return holder
    }
}
