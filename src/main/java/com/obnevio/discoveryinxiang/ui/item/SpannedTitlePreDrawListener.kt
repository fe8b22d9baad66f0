package com.obnevio.discoveryinxiang.ui.item

import android.view.ViewTreeObserver
import com.obnevio.discoveryinxiang.model.NoteFeedsItem
import com.obnevio.discoveryinxiang.model.SearchResultNoteInfo

/**
 * Once the highlighted title is laid out, gives the description the lines the title left of the
 * shared three-line budget, then fills it with the highlighted description. Runs once.
 */
internal class SpannedTitlePreDrawListener(
    private val holder: PublicNoteViewHolder,
    private val item: NoteFeedsItem,
    private val searchItem: SearchResultNoteInfo
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        holder.title.viewTreeObserver.removeOnPreDrawListener(this)
        val lines = holder.title.lineCount.coerceAtMost(holder.title.maxLines)
        holder.description.maxLines = 3 - lines
        holder.description.text = if (item.description.isNullOrEmpty()) null else searchItem.spannedDescription
        return true
    }
}
