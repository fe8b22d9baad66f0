/*
 * Feeds a RecyclerView of comment threads, one row per thread, each summarised by its first
 * comment. Callers assign allThreadList and refresh the adapter themselves. onCreateViewHolder
 * inflates each row as an AllThreadViewHolder, and onBindViewHolder fills it. Binding wires taps
 * on the row and on its resolve and reopen actions to the three constructor callbacks, passing
 * that row's thread. The companion lets other code fire the reopen callback just as a row tap
 * does.
 */
package com.obnevio.verse.editor.comment.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.beans.CommentThread
import logging.Logger
import profile.cache.ProfileInfoCache
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class AllThreadAdapter(
    /**
     * 评论讨论项被点击
     *
     */
    private val onItemClick: (CommentThread) -> Unit,
    /**
     * 标记为已解决
     *
     */
    private val onResolveClick: (CommentThread) -> Unit,
    /**
     * 重新打开
     *
     */
    private val onReopenClick: (CommentThread) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A plain property with no setter logic, so assigning a new list does not redraw anything;
     * callers must notify the adapter afterwards.
     */
    var allThreadList: List<CommentThread> = listOf()

    private val context = AppGlobals.appContext
    /**
     * Month and day print without leading zeros and hours use a 24-hour clock; one formatter is
     * kept per adapter and reused on every bind.
     */
    private val dateFormat = SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault())


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holderRaw: RecyclerView.ViewHolder, position: Int) {
        // Every row comes from onCreateViewHolder, which only builds AllThreadViewHolder, so this
        // cast holds.
        val viewHolder = holderRaw as AllThreadViewHolder
        val thread: CommentThread = allThreadList.get(position)
        // Listeners are set again on every bind, so a recycled row reports the thread now at this
        // position rather than the one it showed before.
        viewHolder.itemView.setOnClickListener {
            // The message prints the whole thread, so it is built only when Logger reports level 4
            // as enabled.
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "\u3010AllThreadAdapter\u3011\u3010onBindViewHolder\u3011: $thread", null)
            }
            onItemClick(thread)
        }
        viewHolder.resolveStatusView.setOnClickListener { onResolveClick(thread) }
        viewHolder.reopenStatusView.setOnClickListener { onReopenClick(thread) }
        // Status 0 offers resolve, 1 offers reopen, and any other value offers neither.
        when (thread.status) {
            0 -> {
                viewHolder.reopenStatusView.visibility = View.GONE
                viewHolder.resolveStatusView.visibility = View.VISIBLE
            }
            1 -> {
                viewHolder.reopenStatusView.visibility = View.VISIBLE
                viewHolder.resolveStatusView.visibility = View.GONE
            }
            else -> {
                viewHolder.reopenStatusView.visibility = View.GONE
                viewHolder.resolveStatusView.visibility = View.GONE
            }
        }
        // This runs after the status switch and overrides it: a thread whose quote no longer
        // exists shows no action, so status 0 with quoteExist false hides resolve too.
        if (!thread.quoteExist) {
            viewHolder.reopenStatusView.visibility = View.GONE
            viewHolder.resolveStatusView.visibility = View.GONE
        }
        // Only the first comment is shown, and the name, time, content and reply count are set
        // only when the thread has at least one comment.
        if (thread.comments.isNotEmpty()) {
            val comment = thread.comments[0]
            // The placeholder is set first; then loadImage gets the cached avatar URL, or an empty
            // string when the cache holds no profile for the author.
            viewHolder.avatarView.setImageResource(R.drawable.ic_list_avatar)
            viewHolder.avatarView.loadImage(
                    ProfileInfoCache.get(comment.author)?.avatarUrl ?: ""
            )
            viewHolder.nameView.text = ProfileInfoCache.get(comment.author)?.nickName ?: context.getString(R.string.mention_default_name)
            // A later update time marks the comment as edited, so that time is shown with the
            // edited label after two spaces.
            if (comment.updateTime > comment.createTime) {
                //已编辑
                viewHolder.timeView.text = dateFormat.format(Date(comment.updateTime)) + "  " + context.getString(R.string.comment_edited)
            } else {
                viewHolder.timeView.text = dateFormat.format(Date(comment.createTime))
            }
            val showContent = {
                viewHolder.contentView.text = comment.text
            }
            val showAuditHint = {
                viewHolder.contentView.setText(R.string.comment_under_audit)
            }
            // 0 shows the audit hint and 1 shows the text; 2 shows the text only on the signed-in
            // user's own comment and the hint to everyone else; any other value leaves the content
            // view unchanged.
            when (comment.auditStatus) {
                0 -> {
                    showAuditHint()
                }
                1 -> {
                    showContent()
                }
                2 -> {
                    if (comment.author == AppGlobals.accountManager.getCurrentAccount().userId.toLong()) {
                        showContent()
                    } else {
                        showAuditHint()
                    }
                }
            }
            // commentCount includes the first comment, so replies is one less: a count of 1 gives
            // 0 and the singular string, and 3 gives 2 and the plural string. These strings use
            // the view's context rather than the app context.
            val replies = thread.commentCount - 1
            if (replies <= 1) {
                viewHolder.replyCountView.text = viewHolder.replyCountView.context.getString(R.string.all_comment_reply, replies.toString())
            } else {
                viewHolder.replyCountView.text = viewHolder.replyCountView.context.getString(R.string.all_comment_replies, replies.toString())
            }
        }
    }

    override fun getItemCount(): Int {
        return allThreadList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_comment, parent, false)
        return AllThreadViewHolder(view)
    }

    companion object {
        /** A tap on a thread's reopen action, as the row's own listener reports it. */
        @JvmStatic
        fun dispatchReopenClick(adapter: AllThreadAdapter, thread: CommentThread) {
            adapter.onReopenClick(thread)
        }
    }
}
