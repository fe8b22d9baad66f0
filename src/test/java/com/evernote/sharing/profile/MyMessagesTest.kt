/*
 * Checks the my-messages screen against one notice saved in NotificationStore. Setup writes a
 * profile preference for account 7 before signing in. The test then saves an unread notice, sets
 * the service's unread counter to 1, and opens MineMessageActivity with a fragment id extra. The
 * local row function forces a measure and layout of the window so the RecyclerView binds its first
 * child, and waitFor idles the main looper until that row appears. The test expects the notice
 * text and unread dot, the counter at 0, and, after a tap on the row, the dot hidden and the
 * stored notice marked read.
 */
package com.evernote.sharing.profile

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.modules.websocket.store.NotificationStore
import com.obnevio.login.AppGlobals
import com.obnevio.mine.activity.MineMessageActivity
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.websocket.bean.WebSocketReceiveBean
import com.obnevio.websocket.service.WebSocketService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId

/** My messages: the notices the notice socket stored on the device, listed with their unread dots; opening clears the badge, a tap marks one read. */
@RunWith(AndroidHost::class)
class MyMessagesTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    /** A China-service account (its notices come over the notice socket), signed in as the sign-in screens leave it. */
    @Before
    fun signIn() {
        // The preference file is named after account id 7, the id createAccount gets below, and it
        // is written before the account is created and activated.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("7.pref", 0).edit()
            .putString("BootstrapProfileName", "Evernote-China").commit()
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    private fun waitFor(done: () -> Boolean) {
        // Allows up to 300 idle rounds with 10 ms sleeps; on timeout it returns without error, and
        // the assertions that follow report the failure.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun storedNoticeIsListedAndATapMarksItRead() {
        // As the notice service keeps a notice it received and counts it on the badge.
        NotificationStore.save(WebSocketReceiveBean().apply {
            id = "n1"; type = "3"
            data.msgType = "0"; data.title = "Space"; data.content = "Ann joined your space"; data.time = "1700000000000"
        })
        // Set to 1 so the test can see that opening the screen brings it back to 0.
        WebSocketService.unReadCount = 1

        val intent = Intent(ApplicationProvider.getApplicationContext(), MineMessageActivity::class.java).putExtra("FRAGMENT_ID", 3750)
        val controller = Robolectric.buildActivity(MineMessageActivity::class.java, intent).setup()
        val activity = controller.get()
        fun row(): View? {
            val decor = activity.window.decorView
            // A fixed 1080 by 1920 measure and layout gives the RecyclerView a size so it creates
            // its first row; this is redone on every call to row.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, 1920)
            val list = activity.findViewById<RecyclerView>(R.id.profile_my_message_list) ?: return null
            // Only a child that holds my_message_content counts, so any other kind of first child
            // is not taken for the notice row.
            return list.getChildAt(0)?.takeIf { it.findViewById<View>(R.id.my_message_content) != null }
        }
        waitFor { row() != null }

        assertEquals("Ann joined your space", row()!!.findViewById<TextView>(R.id.my_message_content).text.toString())
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.my_message_unread).visibility)
        assertEquals(0, WebSocketService.unReadCount)

        // Espresso needs exactly one view with this id; the single stored notice gives a single
        // row.
        onView(withId(R.id.my_message_container)).perform(click())
        waitFor { row()!!.findViewById<View>(R.id.my_message_unread).visibility == View.INVISIBLE }

        assertEquals(View.INVISIBLE, row()!!.findViewById<View>(R.id.my_message_unread).visibility)
        // single() also fails the test if the store holds anything other than exactly one notice.
        assertTrue(NotificationStore.loadAll().single().data.isRead)
        // Tears the activity down at the end so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
