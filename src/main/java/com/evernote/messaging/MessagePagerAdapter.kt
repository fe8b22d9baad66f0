package com.evernote.messaging

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evernote.Evernote
import com.evernote.adapter.EvernoteFragmentPagerAdapter
import com.obnevio.verse.R
import logging.Logger

/**
 * The two pages of a message thread: the chat (page 0) and the thread's people, notes and
 * notebooks (page 1). Both pages start from the thread screen's arguments.
 */
class MessagePagerAdapter(
    fragmentManager: FragmentManager,
    private val arguments: Bundle?,
    private val openInfoFirst: Boolean,
    private val chatStateListener: MessageThreadFragment.ChatStateListener
) : EvernoteFragmentPagerAdapter(fragmentManager) {

    companion object {
        @JvmField
        val LOGGER = Logger(MessagePagerAdapter::class.java.simpleName, null)
    }

    /** -1 while the chat has no server thread yet. */
    var threadId: Long = arguments?.getLong("ExtraThreadId", -1L) ?: -1L
        private set

    private var outboundThreadId: Long = arguments?.getLong("ExtraOutboundThreadId", -1L) ?: -1L

    val chatFragment: MessageThreadChatFragment?
        get() = getFragment(if (openInfoFirst) 1 else 0) as MessageThreadChatFragment?

    val infoFragment: MessageThreadInfoFragment?
        get() = getFragment(if (openInfoFirst) 0 else 1) as MessageThreadInfoFragment?

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        val args = if (arguments != null) Bundle(arguments) else Bundle()
        args.putLong("ExtraThreadId", threadId)
        args.putLong("ExtraOutboundThreadId", outboundThreadId)
        if (position == (if (openInfoFirst) 1 else 0)) {
            val fragment = MessageThreadChatFragment()
            fragment.arguments = args
            fragment.setThreadInterface(chatStateListener)
            return fragment
        }
        val fragment = MessageThreadInfoFragment()
        fragment.arguments = args
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence =
        Evernote.getAppContext().getString(if (position == (if (openInfoFirst) 1 else 0)) R.string.work_chat else R.string.details)

    /** The chat now shows [threadId] (or the outbound thread [outboundThreadId]); the info page follows it. */
    fun setThreadId(threadId: Long, outboundThreadId: Long) {
        this.threadId = threadId
        this.outboundThreadId = outboundThreadId
        val info = infoFragment
        if (info != null && info.isAdded) {
            info.setThreadIds(threadId, outboundThreadId)
        }
    }
}
