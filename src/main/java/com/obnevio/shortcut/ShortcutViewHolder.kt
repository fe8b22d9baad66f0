/*
 * Holds the checkbox image and title text views of one shortcut row, each looked up once by id
 * when the holder is built.
 */
package com.obnevio.shortcut

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obnevio.verse.R

class ShortcutViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    val checkBox: ImageView = itemView.findViewById<View>(R.id.shortcut_checkbox) as ImageView

    val titleView: TextView = itemView.findViewById<View>(R.id.shortcut_title) as TextView
}
