package com.obnevio.verse.settings

import android.os.Looper
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.AccountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The signed-in account page: it shows who is signed in, and signing out there ends on the sign-in screen. */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
class AccountPageTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        QueuedWorkScheduler.reset()
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setNickname("Ada")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun showsTheAccountAndSigningOutEndsOnTheSignInScreen() {
        val page = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val activity = page.get()
        assertEquals("Ada", activity.findViewById<TextView>(R.id.tv_user_name).text.toString())

        onView(withId(R.id.account_login_out)).perform(click())
        shadowOf(Looper.getMainLooper()).idle()
        QueuedWorkScheduler.finishWork()

        assertFalse(AppGlobals.accountManager.isLoggedIn())
        // Back on screen, the page gives way to the sign-in screen.
        page.pause().resume()
        assertEquals(LandingActivityV7::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
