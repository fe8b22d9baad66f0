/*
 * Feeds the RecyclerView that lists one thread's comments, followed by a single footer row.
 * Positions map onto commentList, with one extra slot at the end. getItemViewType marks that last
 * slot as type 2, onCreateViewHolder inflates the footer for it and a comment row otherwise, and
 * onBindViewHolder fills only comment rows. Each comment row shows the author, the time and
 * audit-dependent text with mention names appended. Its more button hands the comment and the
 * adapter's thread to onMoreClick.
 */
package com.obnevio.verse.editor.comment.view.adapter

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import account.dpToPx
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.ce.beans.MentionUser
import profile.cache.ProfileInfoCache
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CommentAdapter(
    /**
     * more操作项点击
     *
     */
    private val onMoreClick: ((Pair<Comment, CommentThread?>) -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this does not refresh the list; callers notify the adapter themselves.
     */
    var commentList: List<Comment> = listOf()

    /**
     * This is read when a more button is tapped, not when the row is bound, so a tap reports
     * whatever thread is assigned at that moment, possibly null.
     */
    var thread: CommentThread? = null

    /**
     * When false, onBindViewHolder hides the more button even on comments that allow editing.
     */
    private var editable = true


    fun enableEditActions() {
        editable = true
    }

    private val context = AppGlobals.appContext
    private val dateFormat = SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 is the footer that getItemViewType returns for the last position; every other
        // type gets a comment row.
        if (viewType == 2) {
            //底部栏
            val v = LayoutInflater.from(parent.context).inflate(R.layout.comment_footer_item_layout, parent, false)
            return BottomViewHolder(v)
        }
        val v = LayoutInflater.from(parent.context).inflate(R.layout.comment_item_layout, parent, false)
        return CommentViewHolder(v)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolderRaw: RecyclerView.ViewHolder, position: Int) {
        // The footer binds nothing, and comment rows always sit below commentList.size, so
        // get(position) stays in range.
        if (viewHolderRaw is CommentViewHolder) {
            val comment: Comment = commentList.get(position)
            // The placeholder is set first; then loadImage gets the cached avatar URL, or an empty
            // string when the cache holds no profile for this author.
            viewHolderRaw.avatarView.setImageResource(R.drawable.ic_list_avatar)
            viewHolderRaw.avatarView.loadImage(
                    ProfileInfoCache.get(comment.author)?.avatarUrl ?: ""
            )
            viewHolderRaw.nameView.text = ProfileInfoCache.get(comment.author)?.nickName ?: context.getString(R.string.mention_default_name)
            // Unlike the thread list, an edited comment shows its update time with no edited
            // label.
            if (comment.updateTime > comment.createTime) {
                //已编辑
                viewHolderRaw.timeView.text = dateFormat.format(Date(comment.updateTime))
            } else {
                viewHolderRaw.timeView.text = dateFormat.format(Date(comment.createTime))
            }
            //审核状态下
            val showContent: () -> Unit = {
                viewHolderRaw.contentView.text = comment.text
                if (comment.mentions.isNotEmpty()) {
                    // Mentions are appended only when the real text is shown, never after the
                    // audit hint.
                    appendMentions(viewHolderRaw.contentView, comment.mentions)
                }
            }
            val showAuditHint: () -> Unit = {
                viewHolderRaw.contentView.setText(R.string.comment_under_audit)
            }
            // 0 shows the hint and 1 shows the text; 2 shows the text only to the signed-in
            // author; any other value leaves the content view as the previous bind left it.
            when (comment.auditStatus) {
                0 -> {
                    showAuditHint()
                }
                1 -> {
                    //直接展示
                    showContent();
                }
                2 -> {
                    if (comment.author == AppGlobals.accountManager.getCurrentAccount().userId.toLong()) {
                        //当前我的评论，展示正常内容
                        showContent()
                    } else {
                        showAuditHint()
                    }
                }
            }
            if (comment.canEdit) {
                viewHolderRaw.moreView.visibility = View.VISIBLE
            } else {
                viewHolderRaw.moreView.visibility = View.GONE
            }
            // The listener is set on every bind, even while the button is hidden, so a recycled
            // row always reports its current comment.
            viewHolderRaw.moreView.setOnClickListener { onMoreClick(Pair(comment, thread)) }
            // This is applied after canEdit, so it overrides it.
            if (!editable) {
                viewHolderRaw.moreView.visibility = View.GONE
            }

        }

    }

    /**
     * 添加提及
     */
    @SuppressLint("StringFormatMatches")
    private fun appendMentions(contentView: TextView, mentions: List<MentionUser>) {
        // A user id listed twice appends its name twice; each name comes from ProfileInfoCache or
        // falls back to the default mention name.
        val mentionUserIds = mentions.map { it.userId }
        mentionUserIds.forEach {
            val userName = ProfileInfoCache.get(it)?.nickName ?: context.getString(R.string.mention_default_name)
            val spannableString = SpannableString("@$userName")
            // Both spans cover the whole @name: the colour comes from the mention resource, and
            // the size is 12dp converted to pixels for this view's display.
            spannableString.setSpan(
                    ForegroundColorSpan(
                            context.getResources().getColor(R.color.comment_mention_user_text, null)
                    ),
                    0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    AbsoluteSizeSpan(dpToPx(contentView.context, 12f)),
                    0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Appends after the comment text and after any earlier mention, with no separator
            // added here.
            contentView.append(spannableString)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount already counts the footer: 3 comments give 4 items with the footer at position
        // 3, and an empty list leaves only the footer at position 0.
        if (position == itemCount - 1) {
            //底部栏
            return 2
        }
        return 1
    }

    override fun getItemCount(): Int {
        // One extra item for the footer.
        return commentList.size + 1
    }

    companion object {
        /** A tap on a comment's more button, as the row's own listener reports it. */
        @JvmStatic
        fun dispatchMoreClick(adapter: CommentAdapter, comment: Comment) {
            adapter.onMoreClick(Pair(comment, adapter.thread))
        }
    }
}
