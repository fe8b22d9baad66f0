/*
 * Holds one reminder row's checkbox, title and date views, each looked up once when the holder is
 * created, together with a settable guid for the row.
 */
package com.obnevio.reminder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obnevio.verse.R

class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val checkbox = itemView.findViewById<ImageView>(R.id.reminder_checkbox)

    val titleView = itemView.findViewById<TextView>(R.id.reminder_title)

    val dateView = itemView.findViewById<TextView>(R.id.reminder_date)

    var guid: String? = null
}
