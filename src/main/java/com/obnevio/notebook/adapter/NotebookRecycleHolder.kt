/*
 * Holds a notebook list row and looks up its title TextView once, when the holder is built.
 */
package com.obnevio.notebook.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R

class NotebookRecycleHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
    private var title: TextView = itemView.findViewById(R.id.item_notebook_title)
}
