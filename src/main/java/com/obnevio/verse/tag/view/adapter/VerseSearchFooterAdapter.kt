/*
 * Paging footer that shows one line of text for the list's load state: a loading message, a
 * pull-to-load prompt after an error, or a no-more-data message once pagination has ended.
 */
package com.obnevio.verse.tag.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R

@StabilityInferred(parameters = 0)
class VerseSearchFooterAdapter : LoadStateAdapter<VerseSearchFooterAdapter.FooterViewHolder>() {

    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
        when (loadState) {
            is LoadState.Loading -> {
                holder.textView.setText(R.string.search_footer_loading)
            }
            is LoadState.Error -> {
                holder.textView.setText(R.string.search_footer_pull_load)
            }
            is LoadState.NotLoading -> loadState.apply {
                // A NotLoading state that has not reached the end leaves the text as it was, and
                // displayLoadStateAsItem hides the footer in that case.
                if (endOfPaginationReached) {
                    holder.textView.setText(R.string.search_footer_no_more_data)
                }
            }
        }
    }

    /**
     * Inflated without attaching, because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = FooterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_footer, parent, false)
    )

    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        // LoadStateAdapter shows Loading and Error by default; this also keeps the footer for a
        // finished list so that the end message is visible.
        return super.displayLoadStateAsItem(loadState) ||
                (loadState is LoadState.NotLoading && loadState.endOfPaginationReached)
    }

    @StabilityInferred(parameters = 0)
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        val textView: TextView = itemView.findViewById(R.id.desc)
    }
}
