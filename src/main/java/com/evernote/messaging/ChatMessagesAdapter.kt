package com.evernote.messaging

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.evernote.thrift.message.MessageThreadInfo
import com.obnevio.verse.R
import java.util.ArrayList

/**
 * The rows of a chat: the thread's messages, oldest first, then the messages still being sent.
 * Each row shows who sent it and when, its text and the titles of what it shares.
 */
class ChatMessagesAdapter(
    private val listener: ChatListener,
    private val activity: Activity,
    private var thread: MessageThreadInfo?,
    chatItems: List<ChatMessage>?,
    pendingMessages: List<PendingMessage>,
    private var participants: List<Participant>,
    private var users: Map<Int, Participant>,
    private val openNotesInFullscreen: Boolean,
    private var knownParticipants: Set<Participant>
) : BaseAdapter() {

    private val items = ArrayList<ChatMessage>()
    private val pending = ArrayList<ChatMessage>()

    init {
        setItems(chatItems, pendingMessages)
    }

    private fun setItems(chatItems: List<ChatMessage>?, pendingMessages: List<PendingMessage>) {
        items.clear()
        if (chatItems != null) {
            items.addAll(chatItems)
        }
        pending.clear()
        for (message in pendingMessages) {
            pending.add(toChatMessage(message))
        }
    }

    private fun toChatMessage(message: PendingMessage): ChatMessage =
        ChatMessage(message.message, if (message.isReshareMessage) message else null)

    /** Takes a refreshed thread; the list is redrawn. */
    fun update(thread: MessageThreadInfo?, chatItems: List<ChatMessage>?, pendingMessages: List<PendingMessage>,
               participants: List<Participant>, users: Map<Int, Participant>, knownParticipants: Set<Participant>) {
        this.thread = thread
        this.participants = participants
        this.users = users
        this.knownParticipants = knownParticipants
        setItems(chatItems, pendingMessages)
        notifyDataSetChanged()
    }

    /** Shows a message that was just queued for sending at the end of the list. */
    fun addPendingMessage(message: PendingMessage) {
        pending.add(toChatMessage(message))
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size + pending.size

    override fun getItem(position: Int): Any = if (position < items.size) items[position] else pending[position - items.size]

    override fun getItemId(position: Int): Long = position.toLong()

    private fun senderName(senderId: Int): String {
        val participant = users[senderId]
        val name = participant?.contact?.name
        return if (!TextUtils.isEmpty(name)) name!! else activity.getString(R.string.unknown_evernote_user)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView as? LinearLayout ?: LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (8 * activity.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(activity))
            addView(TextView(activity))
            addView(TextView(activity))
        }
        val header = row.getChildAt(0) as TextView
        val body = row.getChildAt(1) as TextView
        val attachmentsView = row.getChildAt(2) as TextView
        val item = getItem(position) as ChatMessage
        val message = item.getMessage()
        val isPending = position >= items.size
        val time = if (isPending) "" else " · " + DateUtils.getRelativeTimeSpanString(message.sentAt)
        header.text = senderName(message.senderId) + time
        // The body is stored as <msg>escaped text</msg>
        val text = message.body ?: ""
        body.text = Html.fromHtml(text.removePrefix("<msg>").removeSuffix("</msg>"))
        val attachments = message.attachments
        if (attachments != null && attachments.isNotEmpty()) {
            attachmentsView.visibility = View.VISIBLE
            attachmentsView.text = TextUtils.join("\n", attachments.map { it.title ?: "" })
        } else {
            attachmentsView.visibility = View.GONE
        }
        row.alpha = if (isPending) 0.5f else 1f
        return row
    }
}
