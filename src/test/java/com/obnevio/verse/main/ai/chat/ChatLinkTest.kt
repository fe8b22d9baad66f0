/*
 * Builds the AI chat screen with account 7 signed in and no active network, feeds it a reply whose
 * text holds an <a>…</a> question, then creates and binds that reply's row through the list
 * adapter. It checks the row's text and its single ChatLinkSpan: first the paint the span draws
 * with, then its click. Finally it reads the last two chat items.
 */
package com.obnevio.verse.main.ai.chat

import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.TextPaint
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.result.ChatItemType
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.chat.bean.AiChatItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The AI chat's suggested questions: a reply's <a>question</a> shows as a link (link colour, no
 * underline); a tap asks that question, which here, with no network, waits behind the network tip.
 */
@RunWith(AndroidHost::class)
class ChatLinkTest {
    @After
    fun endProcess() {
        // Koin keeps one global context per process; stopping it after each test lets the next
        // test's app start it again.
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signInOffline() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        // The bootstrap URL points at localhost port 1, so no request goes to a real server.
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With a null active NetworkInfo the shadowed ConnectivityManager reports no connection,
        // which sends the asked question to the network-unreachable tip.
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    @Test
    fun aTappedSuggestedQuestionIsAsked() {
        val activity = Robolectric.buildActivity(PdfAiChatActivity::class.java).setup().get()
        PdfAiChatActivity.handleParseResult(activity, AiChatItem("1", "Ask <a>Who wrote it?</a> next", ChatItemType.QUESTION))

        val adapter = activity.binding.pdfAiList.adapter as PdfAiChatAdapter
        // The reply was added last, so its position is itemCount - 1.
        val reply = adapter.itemCount - 1
        // The row is created by hand against a throwaway FrameLayout parent, with the view type
        // the adapter gives that position, so no RecyclerView layout pass is needed.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(reply))
        adapter.onBindViewHolder(holder, reply)
        val row = holder.itemView as TextView
        // The tags are dropped from the shown text: "Ask <a>Who wrote it?</a> next" reads "Ask Who
        // wrote it? next".
        assertEquals("Ask Who wrote it? next", row.text.toString())
        // single() fails unless exactly one ChatLinkSpan lies in the text.
        val link = (row.text as Spanned).getSpans(0, row.text.length, ChatLinkSpan::class.java).single()
        val paint = TextPaint()
        // updateDrawState writes the link's colour and underline onto the paint, the way a
        // ClickableSpan styles its text.
        link.updateDrawState(paint)
        assertEquals(ContextCompat.getColor(activity, R.color.bright_blue), paint.color)
        assertFalse(paint.isUnderlineText)

        // Calling onClick directly stands in for a tap on the span's text.
        link.onClick(row)

        // The question comes first and the tip right after it, so they are the last two items.
        val asked = activity.chatList.takeLast(2)
        assertEquals("Who wrote it?", asked[0].summary)
        assertEquals(ChatItemType.ANSWER, asked[0].type)
        assertEquals(activity.getString(R.string.pdf_ai_error_tip_network_unreachable), asked[1].summary)
    }
}
