/*
 * Signs in a PLUS account, hosts MineFragment in a plain fragment activity, and checks two things
 * in order. The account-type label must read the PLUS string, and a click on the message container
 * must start MineMessageActivity with a fixed fragment id extra. The account is added and
 * activated before the activity is built, because the page reads it during setup.
 */
package com.obnevio.mine.fragment

import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import billing2.ServiceLevel
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.mine.activity.MineMessageActivity
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The "mine" page: it names the account's service level, and its message entry opens the messages screen. */
@RunWith(AndroidHost::class)
class MineFragmentTest {
    /** The page's own host (the main tabs) is not in the build: a plain fragment screen shows it. */
    class Host : EvernoteFragmentActivity() {
        override fun createFragment(): EvernoteFragment = MineFragment()
    }

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun plusAccountIsNamedPlusAndTheMessageEntryOpensMessages() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        account.user.setServiceLevel(ServiceLevel.PLUS)
        accounts.addAndActivate(account)

        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val activity = controller.get()
        assertEquals(activity.getString(R.string.redesign_account_plus),
            activity.findViewById<TextView>(R.id.mine_account_type).text.toString())

        onView(withId(R.id.mine_msg_container)).perform(click())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MineMessageActivity::class.java.name, started.component?.className)
        // The test pins the exact FRAGMENT_ID value; a result of 0 would mean the extra was
        // missing, since 0 is the default passed here.
        assertEquals(3750, started.getIntExtra("FRAGMENT_ID", 0))
        // Runs the activity through pause, stop and destroy before endProcess stops Koin.
        controller.pause().stop().destroy()
    }
}
