/*
 * Shows recent search history as one list that mixes two header rows, past query rows and recently
 * read note rows, chosen by each VerseSearchRecordItem's type number. getItemViewType reads that
 * number, onCreateViewHolder maps it to a holder class, and onBindViewHolder casts the item's data
 * to the type that holder expects. Clicks go back through RecordActionListener: a query row
 * reports its string, a note row its RecentNote, and the search header's clear text reports the
 * clear action. The list comes from setItems, which only stores it.
 */
package com.obnevio.verse.tag.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.obnevio.verse.databinding.ItemSerchRecordBinding
import com.obnevio.verse.databinding.ItemSerchRecordTitleBinding
import com.obnevio.verse.search.data.bean.RecentNote

class VerseSearchRecordAdapter(private val listener: RecordActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface RecordActionListener {
        fun onQuerySelected(query: String)
        fun onNoteSelected(recent: RecentNote)
        fun onClearSelected()
    }

    /**
     * Stays null until setItems is called; getItemCount counts null as zero rows.
     */
    private var items: List<VerseSearchRecordItem>? = null

    /**
     * Keeps the caller's list by reference and sends no change notification.
     */
    fun setItems(items: List<VerseSearchRecordItem>?) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items?.count() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Falls back to 3 only when no list is set, a case in which getItemCount already reports
        // zero rows.
        return items?.get(position)?.type ?: 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts with as?, so data of the wrong type arrives as null and the bind call
        // then leaves the row as it was.
        val data = items?.get(position)?.data
        when (holder) {
            is VerseSearchRecordHolder -> {
                holder.bind(data as? String)
            }
            is VerseSearchRecordNoteHolder -> {
                holder.bind(data as? RecentNote)
            }
            is VerseSearchRecordSearchTitleHolder -> {
                holder.bind(data as? String)
            }
            is VerseSearchRecordReadTitleHolder -> {
                holder.bind(data as? String)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Type numbers: 1 is the search header, 2 a past query, 3 the read header, 4 a note, and
        // any other number also builds the search header; e.g. items typed 1, 2, 3, 4 yield those
        // four holders in that order.
        return when (type) {
            1 ->
                VerseSearchRecordSearchTitleHolder(
                    ItemSerchRecordTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            2 -> VerseSearchRecordHolder(
                ItemSerchRecordBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
            3 -> VerseSearchRecordReadTitleHolder(
                ItemSerchRecordTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
            4 -> VerseSearchRecordNoteHolder(
                ItemSerchRecordBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
            else -> VerseSearchRecordSearchTitleHolder(
                ItemSerchRecordTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
        }
    }

    inner class VerseSearchRecordNoteHolder(
        private val binding: ItemSerchRecordBinding
    ) :
        RecyclerView.ViewHolder(binding.rootLayout) {

        /**
         * Shows the text icon and hides the image icon, because this holder shares its layout with
         * query rows, which show the opposite pair.
         */
        fun bind(recentNote: RecentNote?) {
            recentNote?.let {
                binding.iconText.apply {
                    text = it.iconOrDefault
                    visibility = View.VISIBLE
                }
                binding.iconImage.visibility = View.GONE
                binding.titleText.text = it.titleOrDefault
                // Each bind replaces the click listener, so a reused row reports the note it was
                // last bound to.
                binding.rootLayout.setOnClickListener { _ -> listener.onNoteSelected(it) }
            }
        }
    }

    inner class VerseSearchRecordHolder(
        private val binding: ItemSerchRecordBinding
    ) :
        RecyclerView.ViewHolder(binding.rootLayout) {

        fun bind(query: String?) {
            query?.let {
                binding.iconText.visibility = View.GONE
                binding.iconImage.visibility = View.VISIBLE
                binding.titleText.text = it
                binding.rootLayout.setOnClickListener { _ -> listener.onQuerySelected(it) }
            }
        }
    }

    inner class VerseSearchRecordSearchTitleHolder(
        private val binding: ItemSerchRecordTitleBinding
    ) :
        RecyclerView.ViewHolder(binding.rootLayout) {

        fun bind(title: String?) {
            title?.let {
                // The bound title only gates the update; the shown text always comes from a string
                // resource.
                binding.titleText.setText(R.string.search_recent_search)
                binding.clearText.run {
                    visibility = View.VISIBLE
                    // Only the search header shows the clear action; the read header leaves
                    // clearText as the layout sets it.
                    setOnClickListener { listener.onClearSelected() }
                }
            }
        }
    }

    inner class VerseSearchRecordReadTitleHolder(private val binding: ItemSerchRecordTitleBinding) :
        RecyclerView.ViewHolder(binding.rootLayout) {

        fun bind(title: String?) {
            title?.let {
                binding.titleText.setText(R.string.search_recent_read)
            }
        }
    }

    companion object {
        /**
         * Exposes the private listener to Java callers as a static method.
         */
        @JvmStatic
        fun getListener(adapter: VerseSearchRecordAdapter): RecordActionListener = adapter.listener
    }
}
