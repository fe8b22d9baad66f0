/*
 * Plain holder that only wraps an inflated frequency cell.
 */
package com.obnevio.task.list.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
