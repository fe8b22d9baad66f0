package com.obnevio.verse.main.ai.chat

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.result.ChatItemType
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.chat.bean.AiChatItem

/**
 * The chat's rows: the user's questions (ANSWER items) to the right, the replies to the left. A
 * reply marks suggested questions as <a>text</a>; each becomes a tappable link. A long press hands
 * the row (its tag is the item) to the click listener.
 */
class PdfAiChatAdapter(private val context: Context) : RecyclerView.Adapter<PdfAiChatAdapter.ChatViewHolder>() {

    private val items = ArrayList<AiChatItem>()
    internal var linkClickListener: IntentClickedListener? = null
    /** The colour of the suggested-question links. */
    private val linkColor = ContextCompat.getColor(context, R.color.bright_blue)
    private var clickListener: ((View) -> Unit)? = null

    fun setDataList(list: List<AiChatItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setLinkClickListener(listener: IntentClickedListener) {
        linkClickListener = listener
    }

    fun setClickListener(listener: (View) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            movementMethod = LinkMovementMethod.getInstance()
        }
        return ChatViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as TextView
        view.tag = item
        view.gravity = if (item.type == ChatItemType.ANSWER) Gravity.END else Gravity.START
        view.text = withLinks(item.summary)
        view.setOnLongClickListener {
            clickListener?.invoke(it)
            true
        }
    }

    private fun withLinks(summary: String): CharSequence {
        val text = SpannableStringBuilder()
        var start = 0
        while (true) {
            val open = summary.indexOf("<a>", start)
            val close = if (open < 0) -1 else summary.indexOf("</a>", open)
            if (close < 0) {
                text.append(summary.substring(start))
                return text
            }
            text.append(summary, start, open)
            val question = summary.substring(open + 3, close)
            val spanStart = text.length
            text.append(question)
            text.setSpan(ChatLinkSpan(this, question), spanStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = close + 4
        }
    }

    class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /** The link colour (ChatLinkSpan's name for it). */
        @JvmStatic
        fun getIconSize(adapter: PdfAiChatAdapter): Int = adapter.linkColor

        /** Hands a clicked row view to the click listener, if one is set. */
        @JvmStatic
        fun dispatchClick(adapter: PdfAiChatAdapter, view: View) {
            adapter.clickListener?.invoke(view)
        }

        /** A tap on a row's export mark: the item goes into the exported note, or is left out again. */
        @JvmStatic
        fun exportChatItem(adapter: PdfAiChatAdapter, item: AiChatItem) {
            item.canExport = !item.canExport
            adapter.notifyItemChanged(adapter.items.indexOf(item))
        }
    }
}
