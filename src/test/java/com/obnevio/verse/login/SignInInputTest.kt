package com.obnevio.verse.login

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import app.prefs.Preferences
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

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

    /**
     * Types the account name on the first sign-in page and, the account being known, goes on to the password page as
     * the landing page does (with the name carried over), types the password and taps sign in.
     */
    private fun signIn(name: String, password: String): LandingActivityV7 {
        val activity = Robolectric.buildActivity(LandingActivityV7::class.java).setup().get()
        // The user first agrees to the privacy terms the screen asks for (until then a mask covers it).
        onView(withId(R.id.privacy_dialog_agree)).inRoot(isDialog()).perform(click())
        onView(allOf(withId(R.id.landing_email), isDisplayed())).perform(typeText(name))
        activity.startLanding(false, true, false, false, false)
        // The pager slides to the password page as frames are drawn: the host draws them once the slide is due to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        repeat(2) {
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        onView(withId(R.id.landing_login_password)).perform(typeText(password))
        onView(withId(R.id.landing_sign_in_button)).perform(click())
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
