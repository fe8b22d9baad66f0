/*
 * Exercises the chats screen against threads written straight into the account database. For each
 * thread, storeThread creates the tables and writes one identity, one participant link, one
 * message and one thread row. The message's sent_at sets the order, and the identity's blocked
 * flag marks blocked threads. Tests open the activity, then use waitFor to poll until the list
 * adapter holds the expected thread ids, because loading happens off the UI thread. They cover
 * ordering with blocked threads last, a search entered through the dialog opened from the list's
 * search button, the end of that search, and the empty state.
 */
package com.evernote.messaging

import android.content.ContentValues
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.hamcrest.Matchers.allOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The chats screen: the threads of the local message store, latest first, blocked ones apart; search; the empty state. */
@RunWith(AndroidHost::class)
class MessagesHomeTest {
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
    }

    /** A thread with one other person, as the message sync stores it. */
    private fun storeThread(threadId: Long, name: String, snippet: String, sentAt: Long, blocked: Boolean) {
        account.messageStore().prepareContacts()
        account.messageStore().prepareThreads()
        val db = account.databaseHelper().writableDatabase
        // Ids are derived from the thread id, so threads never collide; thread 2, for example,
        // gets user and identity 102 and message 20.
        val userId = 100 + threadId
        db.insert("identities", null, ContentValues().apply {
            put("identity_id", userId); put("user_id", userId); put("name", name); put("contact_id", userId.toString())
            put("contact_type", 1); put("blocked", if (blocked) 1 else 0)
        })
        db.insert("message_thread_participants", null, ContentValues().apply {
            put("message_thread_id", threadId); put("participant_id", userId)
        })
        db.insert("messages", null, ContentValues().apply {
            put("message_id", threadId * 10); put("message_thread_id", threadId); put("sender_id", userId)
            put("sent_at", sentAt); put("message_body", snippet)
        })
        db.insert("message_threads", null, ContentValues().apply {
            // max_message_id equals the message_id inserted above, threadId * 10, so the thread
            // row refers to that message.
            put("message_thread_id", threadId); put("snippet", snippet); put("max_message_id", threadId * 10)
        })
    }

    /**
     * Created, started and resumed; at this point loading has only begun, so callers must follow
     * with waitFor.
     */
    private fun open(): MessagesHomeActivity = Robolectric.buildActivity(MessagesHomeActivity::class.java).setup().get()

    private fun list(activity: MessagesHomeActivity) = activity.findViewById<ListView>(R.id.list)

    private fun shownThreads(activity: MessagesHomeActivity): List<Long> {
        // A null adapter means nothing has been shown yet, and it is read as an empty list.
        val adapter = list(activity).adapter ?: return emptyList()
        // Items that are not ContactEntry, or that have no thread id, are dropped, so only thread
        // rows are compared.
        return (0 until adapter.count).mapNotNull { (adapter.getItem(it) as? ContactEntry)?.threadId }
    }

    /** The screen loads off the UI thread; runs the UI thread until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Allows 500 rounds of idle plus 10 ms of sleep, about five seconds, before throwing the
        // assertion error.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("the chats did not load")
    }

    @Test
    fun listsTheStoredThreadsLatestFirstWithTheBlockedOnesLast() {
        storeThread(1, "Alice", "Lunch?", 1_000, false)
        storeThread(2, "Bob", "The report", 3_000, false)
        // Expected order: Bob at 3000 comes first and Alice at 1000 next. Carol at 2000 is newer
        // than Alice but falls last because she is blocked, which gives 2, 1, 3.
        storeThread(3, "Carol", "Hello", 2_000, true)

        val activity = open()
        waitFor { shownThreads(activity).size == 3 }

        assertEquals(listOf(2L, 1L, 3L), shownThreads(activity))
        assertEquals(View.VISIBLE, list(activity).visibility)
        assertNull(activity.findViewById(R.id.empty_search_header))
        assertEquals(activity.getString(R.string.work_chat), activity.titleText)
    }

    @Test
    fun searchingKeepsTheThreadsOfThatPerson() {
        storeThread(1, "Alice", "Lunch?", 1_000, false)
        storeThread(2, "Bob", "The report", 3_000, false)
        val activity = open()
        waitFor { shownThreads(activity).size == 2 }

        // The button is matched only inside the list, so another view with the same id elsewhere
        // on the screen is not picked.
        onView(allOf(withId(R.id.search_button), isDescendantOfA(withId(R.id.list)))).perform(click())
        // The dialog's custom frame holds the text field as its first child; the query ali matches
        // only Alice's thread.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText("ali")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shownThreads(activity) == listOf(1L) }

        // Closing the search's action mode ends the search: all chats are back.
        activity.actionMode!!.finish()
        waitFor { shownThreads(activity) == listOf(2L, 1L) }
    }

    @Test
    fun withNoThreadsTheEmptyStateShowsInPlaceOfTheList() {
        val activity = open()
        waitFor { activity.findViewById<View>(R.id.empty_search_header) != null }

        // While the empty header stands in for the list, the list is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list(activity).visibility)
        val header = activity.findViewById<View>(R.id.empty_search_header)
        assertEquals(activity.getString(R.string.message_search_hint),
            header.findViewById<android.widget.TextView>(R.id.search_hint).text.toString())
        // On a phone the empty state offers the new-chat button of its search row only.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.message_btn_empty_state).visibility)
    }
}
