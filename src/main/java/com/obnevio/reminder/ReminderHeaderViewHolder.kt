/*
 * Holds the header row's title TextView, found once when the header view is wrapped for the
 * RecyclerView.
 */
package com.obnevio.reminder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obnevio.verse.R

class ReminderHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.reminder_list_header_title)
}
