/*
 * Shows paged search results as header rows and note rows, with each VerseSearchResultItem's type
 * deciding the row kind: 1 is a header holding a string, and any other number is a note holding
 * SearchResultData. PagingDataAdapter supplies the items and runs DIFF_CALLBACK on each new list;
 * tapping a note row passes its data to onItemClick.
 */
package com.obnevio.verse.tag.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.databinding.ItemSerchResultNoteBinding
import com.obnevio.verse.databinding.ItemSerchResultTitleBinding
import com.obnevio.verse.search.data.bean.SearchResultData

class VerseSearchResultAdapter(val onItemClick: (data: SearchResultData) -> Unit) :
    PagingDataAdapter<VerseSearchResultItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun getItemViewType(position: Int): Int {
        // getItem returns null for a placeholder that is not loaded yet, which then renders as a
        // header whose bind receives null and changes nothing.
        return getItem(position)?.type ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)?.data
        when (holder) {
            is VerseSearchResultNoteHolder -> {
                holder.bind(data as? SearchResultData)
            }
            is VerseSearchResultTitleHolder -> {
                holder.bind(data as? String)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            1 ->
                VerseSearchResultTitleHolder(
                    ItemSerchResultTitleBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            else -> VerseSearchResultNoteHolder(
                ItemSerchResultNoteBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
        }
    }

    inner class VerseSearchResultNoteHolder(
        private val binding: ItemSerchResultNoteBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout) {

        fun bind(data: SearchResultData?) {
            data?.let {
                binding.iconText.text = it.iconOrDefault
                binding.titleText.text = it.titleOrDefault
                // The listener is replaced on each bind, so a recycled row reports its current
                // data.
                binding.rootLayout.setOnClickListener { _ -> onItemClick(it) }
            }
        }
    }

    inner class VerseSearchResultTitleHolder(
        private val binding: ItemSerchResultTitleBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout) {

        fun bind(title: String?) {
            title?.let {
                binding.titleText.text = it
            }
        }
    }

    companion object {
        /**
         * Two items count as the same row whenever their types match, and their contents match
         * only when data and type are both equal; e.g. two note rows with different data are the
         * same item with changed contents, so the row is updated in place instead of being removed
         * and reinserted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VerseSearchResultItem>() {
            override fun areItemsTheSame(
                oldItem: VerseSearchResultItem,
                newItem: VerseSearchResultItem
            ): Boolean = oldItem.type == newItem.type

            override fun areContentsTheSame(
                oldItem: VerseSearchResultItem,
                newItem: VerseSearchResultItem
            ): Boolean = oldItem == newItem
        }
    }
}
