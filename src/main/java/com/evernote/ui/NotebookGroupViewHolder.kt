/*
 * Binds one group row of an expandable, checkable list. Child views are looked up once when the
 * holder is built, and the checkable icon reports the group's checked state. The arrow rotates
 * between 0 and 180 degrees.
 */
package com.evernote.ui

import android.view.View
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableGroupViewHolder
import com.obnevio.verse.R

import io.reactivex.disposables.Disposable

class NotebookGroupViewHolder(itemView: View) : CheckableGroupViewHolder(itemView) {
    /**
     * Each lookup runs once per holder; an id missing from the row layout makes construction fail
     * on the non-null property.
     */
    private val checkableIconView: CheckedTextView = itemView.findViewById<CheckedTextView>(R.id.checkable_icon)
    private val containerView: View = itemView.findViewById(R.id.container)
    val iconView: ImageView = itemView.findViewById(R.id.icon)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val noteCountView: TextView = itemView.findViewById(R.id.note_count)
    val shareIconView: View = itemView.findViewById(R.id.share_icon)
    val descriptionView: TextView = itemView.findViewById(R.id.description)
    val downArrowContainer: View = itemView.findViewById(R.id.down_arrow_container)
    val downArrowView: ImageView = itemView.findViewById(R.id.down_arrow)

    var itemCallback: Disposable? = null

    // The view that carries this group's checked state
    override fun g(): Checkable {
        return checkableIconView
    }

    // Turns the arrow upside down
    override fun d() {
        // Rotation is absolute and animated from the current angle, so repeated calls leave the
        // arrow at 180 degrees.
        downArrowView.animate().rotation(180f)
    }

    // Turns the arrow back to its resting position
    override fun c() {
        downArrowView.animate().rotation(0f)
    }
}
