/*
 * Looks up the avatar, name, time, content and more-button views of one comment row once, when
 * CommentAdapter creates the holder, so every bind reuses them instead of searching the layout
 * again.
 */
package com.obnevio.verse.editor.comment.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.verse.R

class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatarView: AvatarImageView = itemView.findViewById(R.id.comment_head)
    val nameView: TextView = itemView.findViewById(R.id.comment_name)
    val timeView: TextView = itemView.findViewById(R.id.comment_time)
    val contentView: TextView = itemView.findViewById(R.id.comment_content)
    val moreView: ImageView = itemView.findViewById(R.id.comment_more)
}
