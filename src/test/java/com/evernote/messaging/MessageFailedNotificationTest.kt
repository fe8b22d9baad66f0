/*
 * Checks how the broadcast for a failed chat send turns into the send-failure notification card,
 * and how that card is later cleared. Setup creates the contact and thread tables and inserts one
 * contact, one thread with that contact, and one outbound message with a nonzero fail_type.
 * reportSendFailure sends the broadcast to MultiUseReceiver, then polls the main looper until the
 * manager's card state reaches the wanted value, because the update runs on another thread. The
 * first test reads the posted notification's title and text. The second test zeroes every
 * fail_type, reports again, and expects the card dismissed and the notification gone.
 */
package com.evernote.messaging

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.util.MultiUseReceiver
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A chat message that failed to send: the receiver's state update posts a notification naming the chat, and takes it down once nothing failed. */
@RunWith(AndroidHost::class)
class MessageFailedNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each read wraps the current NotificationManager in a new shadow instead of
     * keeping one from construction time.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val failCard = Card.NotificationCard.MESSAGE_SEND_FAIL
    private lateinit var account: Account

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        // Both tables must exist before the raw inserts below write into them.
        account.messageStore().prepareContacts()
        account.messageStore().prepareThreads()
        val db = account.databaseHelper().writableDatabase
        // Identity 42 is the participant of thread 1, which ties the failing message's thread to
        // the name Alice that the notification text is expected to show.
        db.insert("identities", null, ContentValues().apply { put("identity_id", 42); put("user_id", 42); put("name", "Alice") })
        db.insert("message_thread_participants", null, ContentValues().apply { put("message_thread_id", 1); put("participant_id", 42) })
        db.insert("message_threads", null, ContentValues().apply { put("message_thread_id", 1); put("max_message_id", 10) })
        db.insert("outbound_messages", null, ContentValues().apply {
            put("id", 5); put("destination_message_thread_id", 1); put("sent_at", 1_000); put("message_body", "Lunch?")
            // fail_type starts out nonzero; the second test sets every fail_type to 0 for the case
            // where nothing failed.
            put("last_send_attempt", 1_000); put("send_attempt_count", 3); put("fail_type", 2)
        })
    }

    /** As the message sync's sender reports a failure; the state update runs on its own thread until [state]. */
    private fun reportSendFailure(state: Card.CardState) {
        // setClass makes the intent explicit, so it goes to MultiUseReceiver directly.
        app.sendBroadcast(Intent("com.obnevio.action.MESSAGE_SENDING_FAILED").setClass(app, MultiUseReceiver::class.java))
        // Allows up to 300 rounds of idling plus 10 ms of sleep, about three seconds. On timeout
        // it returns without error and leaves the test's own assertions to report the failure.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (MessageManager.getInstance().getCardState(failCard) == state) return
            Thread.sleep(10)
        }
    }

    @Test
    fun aFailedSendPostsANotificationNamingThePerson() {
        reportSendFailure(Card.CardState.SHOWN)

        val notification = notifications.getNotification(failCard.getNotificationId())
        val shown = shadowOf(notification)
        assertEquals(app.getString(R.string.chat_failed_title), shown.contentTitle.toString())
        // The expected text is the message string formatted with the participant name from the
        // identities row.
        assertEquals(app.getString(R.string.chat_failed_message, "Alice"), shown.contentText.toString())
        assertEquals(Card.CardState.SHOWN, MessageManager.getInstance().getCardState(failCard))
    }

    @Test
    fun onceNothingFailedAnyMoreTheNotificationIsTakenDown() {
        reportSendFailure(Card.CardState.SHOWN)
        // Clearing fail_type on every outbound row, then reporting again, is what moves the card
        // from SHOWN to DISMISSED.
        account.databaseHelper().writableDatabase.execSQL("UPDATE outbound_messages SET fail_type = 0")

        reportSendFailure(Card.CardState.DISMISSED)

        assertEquals(Card.CardState.DISMISSED, MessageManager.getInstance().getCardState(failCard))
        assertEquals(null, notifications.getNotification(failCard.getNotificationId()))
    }
}
