package com.obnevio.verse.login

import android.os.Looper
import android.widget.TextView
import app.prefs.Preferences
import com.evernote.ui.landing.LandingActivityV7
import com.evernote.ui.landing.LoginFragmentV7
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The sign-in page of LandingActivityV7: what the user types is checked before anything is sent; a bad entry shows
 * the login error and no LOG_IN work reaches the service. (The WeChat SDK's classes carry no stack map frames, which
 * the JVM's verifier wants; instrumenting them lets Robolectric write the frames.)
 */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
class SignInInputTest {
    @Before
    fun clearQueue() {
        QueuedWorkScheduler.reset()
    }

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    /** Opens the sign-in page as the landing page does once the account is known, types and taps sign in. */
    private fun signIn(name: String, password: String): LandingActivityV7 {
        val activity = Robolectric.buildActivity(LandingActivityV7::class.java).setup().get()
        activity.onLoginStarted()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<LoginFragmentV7<*>>().single().requireView()
        page.findViewById<TextView>(R.id.landing_username).text = name
        page.findViewById<TextView>(R.id.landing_login_password).text = password
        page.findViewById<TextView>(R.id.landing_sign_in_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun assertRefused(activity: LandingActivityV7, error: Int) {
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(error) + " " + activity.getString(R.string.please_try_again), message)
        assertEquals(emptyList<String>(), QueuedWorkScheduler.queued.map { it.action }.filter { it == "com.obnevio.action.LOG_IN" })
        assertNull(Preferences.loginAttemptedUserPref.getValue())
    }

    @Test
    fun anEmptyAccountNameShowsAnErrorAndSendsNothing() {
        assertRefused(signIn("", "secret12"), R.string.invalid_username)
    }

    @Test
    fun aTooShortPasswordShowsAnErrorAndSendsNothing() {
        assertRefused(signIn("reader", "abc"), R.string.invalid_password)
    }
}
