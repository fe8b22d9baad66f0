/*
 * Finds each view of a notebook picker child row by id once, when the holder is built, so binding
 * code reuses the same views for every notebook shown in this row.
 */
package com.evernote.ui

import android.view.View
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.obnevio.verse.R
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder
import io.reactivex.disposables.Disposable

/** Child row (a notebook inside a stack) of the notebook picker; the icon view holds the check. */
class NotebookViewHolder(itemView: View) : CheckableChildViewHolder(itemView) {
    /**
     * Kept private, so the check state is reached only through getCheckable, which the checkable
     * base class uses to check and uncheck the row.
     */
    private val checkableIconView: CheckedTextView = itemView.findViewById(R.id.checkable_icon)
    val contentView: View = itemView.findViewById(R.id.container)
    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val noteCountView: TextView = itemView.findViewById(R.id.note_count)
    val shareIconView: View = itemView.findViewById(R.id.share_icon)
    val descriptionView: TextView = itemView.findViewById(R.id.description)
    val downArrowContainer: View = itemView.findViewById(R.id.down_arrow_container)
    val downArrowView: ImageView = itemView.findViewById(R.id.down_arrow)

    /**
     * Null until a subscription is stored here; nothing in this holder disposes it.
     */
    var itemCallback: Disposable? = null

    override fun getCheckable(): Checkable = checkableIconView
}
