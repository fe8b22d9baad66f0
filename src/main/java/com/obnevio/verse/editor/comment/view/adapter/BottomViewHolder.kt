/*
 * Holds the footer row, which CommentAdapter places last and never binds.
 */
package com.obnevio.verse.editor.comment.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view)
