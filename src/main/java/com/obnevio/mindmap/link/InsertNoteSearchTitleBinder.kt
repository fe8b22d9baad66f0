/*
 * Shows a TitleBean as a section header in a search list. The title is always shown, and a
 * subtitle line appears only when the bean's subTitle has text.
 */
package com.obnevio.mindmap.link

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import me.drakeet.multitype.ItemViewBinder

class InsertNoteSearchTitleBinder : ItemViewBinder<TitleBean, InsertNoteSearchTitleBinder.ItemHolder>() {

    override fun onBindViewHolder(holder: ItemHolder, item: TitleBean) = holder.bind(item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.title_insert_note_search, parent, false))

    inner class ItemHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

        fun bind(titleBean: TitleBean) {
            containerView.findViewById<TextView>(R.id.tv_title).text = titleBean.title
            // The safe call skips the subtitle step when the inflated layout has no tv_sub_title
            // view.
            containerView.findViewById<TextView>(R.id.tv_sub_title)?.apply {
                // Visibility is set on every bind, so a recycled holder never keeps a subtitle
                // from an earlier item. A null or empty subTitle gives GONE.
                visibility = if (titleBean.subTitle?.isNotEmpty() == true) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    text = titleBean.subTitle
                }
            }
        }
    }

}
