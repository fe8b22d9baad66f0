/*
 * Caches the name label and delete container of one mention row, so MentionAdapter binding avoids
 * repeated view lookups.
 */
package com.obnevio.verse.editor.comment.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R

class MentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.name)

    val deleteView: ViewGroup = itemView.findViewById<ViewGroup>(R.id.delete)
}
