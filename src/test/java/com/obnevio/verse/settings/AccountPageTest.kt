/*
 * Drives the account page against local servers that SignedIn.start brings up with user 7 named
 * Ada. One test follows the logs entry into the developer test page. The other signs out, then
 * checks that the account page, on its next resume, and a fresh main screen both send the user to
 * the landing screen. Each test resets the scheduler shadow before the servers start, and each
 * ends by stopping the servers and then Koin.
 */
package com.obnevio.verse.settings

import android.os.Looper
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.settings.view.activity.AccountActivity
import com.obnevio.verse.test.DevTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The signed-in account page: who is signed in, its logs entry, and signing out, which ends on the sign-in screen. */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
class AccountPageTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers

    @After
    fun endProcess() {
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        QueuedWorkScheduler.reset()
        // The servers are given the rule's folder, which is new for each test and deleted after
        // it.
        servers = SignedIn.start(folder.root, 7L to "Ada")
    }

    @Test
    fun theLogsEntryOpensTheTestPageOfTheSignedInUser() {
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()

        onView(withId(R.id.account_log)).perform(click())

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DevTestActivity::class.java.name, next.component?.className)
        // Building the test page from the captured intent hands it the same extras the account
        // page put in it.
        val page = Robolectric.buildActivity(DevTestActivity::class.java, next).setup().get()
        assertEquals(SignedIn.phone(7), page.findViewById<TextView>(R.id.username).text.toString())
    }

    @Test
    fun showsTheAccountAndSigningOutEndsOnTheSignInScreenAlsoAtTheNextStart() {
        val page = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val activity = page.get()
        assertEquals("Ada", activity.findViewById<TextView>(R.id.tv_user_name).text.toString())

        onView(withId(R.id.account_login_out)).perform(click())
        // Runs what the click posted to the main thread, then the work the scheduler shadow
        // queued, so sign-out has finished before the account manager is asked.
        shadowOf(Looper.getMainLooper()).idle()
        QueuedWorkScheduler.finishWork()

        assertFalse(AppGlobals.accountManager.isLoggedIn())
        // Back on screen, the page gives way to the sign-in screen.
        page.pause().resume()
        // The ?. chain turns "no activity started" into a null that fails this equality, instead
        // of a null pointer exception.
        assertEquals(LandingActivityV7::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
        // The next start of the notes asks for sign-in too.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LandingActivityV7::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
