/*
 * Looks up the views of one thread row once, when AllThreadAdapter creates the holder, so each
 * bind uses these fields instead of searching the layout again.
 */
package com.obnevio.verse.editor.comment.view.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.verse.R

class AllThreadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatarView: AvatarImageView = itemView.findViewById(R.id.all_comment_head)
    val nameView: TextView = itemView.findViewById(R.id.all_comment_name)
    val timeView: TextView = itemView.findViewById(R.id.all_comment_time)
    val contentView: TextView = itemView.findViewById(R.id.all_comment_content)

    /**
     * The adapter shows at most one of these two status actions at a time, and sets their
     * visibility on each bind.
     */
    val resolveStatusView: TextView = itemView.findViewById(R.id.tv_comment_status_need_resolve)
    val reopenStatusView: TextView = itemView.findViewById(R.id.tv_comment_status_need_reopen)
    val replyCountView: TextView = itemView.findViewById(R.id.tv_comment_reply_count)
}
