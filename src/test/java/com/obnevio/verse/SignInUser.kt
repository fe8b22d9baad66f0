package com.obnevio.verse

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.NoMatchingViewException
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.isCompletelyDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.servers.Servers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import org.hamcrest.Matcher
import org.hamcrest.Matchers.allOf

/**
 * Plays the user on the sign-in screen (LandingActivityV7, as [screen] runs it) against the servers stand-in whose log is [log]: opens the
 * server link, types and taps what the screen shows, reads the one-time code of a text message from the servers' log,
 * and waits while the app and its services work.
 */
class SignInUser(private val screen: ActivityController<LandingActivityV7>, private val log: File) {
    private val landing = screen.get()

    /**
     * Opens the server link verse://openWithBoots7rap?serviceUrl=... as a user does on the sign-in screen: Android
     * pauses the screen and hands the link to the app's link activity, which finishes at once; the sign-in screen
     * resumes, the link activity's restart of the app brings it to the front (its task ends in the sign-in screen),
     * and the sign-in screen being on top, the link writes the bootstrap file and has the service fetch the servers'
     * profile.
     */
    fun openServerLink(): Uri {
        val url = "https://" + Servers.SERVICE_HOST
        val uri = Uri.parse("verse://openWithBoots7rap?serviceUrl=" + Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP))
        val view = Intent(Intent.ACTION_VIEW, uri)
        val target = landing.packageManager.resolveActivity(view, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        screen.pause()
        val link = Robolectric.buildActivity(Class.forName(target.name) as Class<out Activity>, view).create()
        screen.resume()
        link.destroy()
        shadowOf(landing.application).nextStartedActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        QueuedWorkScheduler.finishWork()
        return uri
    }

    /** Agrees to the privacy terms as a user who did not on the welcome pages: a tap on the screen asks for them. */
    fun agreeToTerms() {
        onView(withId(R.id.privacy_policy_mask)).perform(click())
        onView(withId(R.id.privacy_dialog_agree)).inRoot(isDialog()).perform(click())
    }

    /** Enters [name] on the first page and continues; waits for the page that follows, or an error. */
    fun continueWith(name: String) {
        type(R.id.landing_email, name)
        tap(R.id.continue_button)
        waitFor { shows(R.id.mobile_captcha_input) ?: shows(R.id.landing_login_password) ?: error() }
    }

    /** On the phone sign-up page: has the code texted, enters it and [password] and signs up; returns the code. */
    fun signUp(phone: String, password: String): String {
        val before = logLines()
        tap(R.id.landing_generate_captcha)
        val code = waitFor { textedCode(phone, before) }
        type(R.id.mobile_captcha_input, code)
        type(R.id.mobile_password_text, password)
        tap(R.id.mobile_sign_up_button)
        return code
    }

    /** On the password page: enters [password] and signs in. */
    fun signIn(password: String) {
        type(R.id.landing_login_password, password)
        tap(R.id.landing_sign_in_button)
    }

    /** The view with [id] that the screen shows whole (the pagers keep their other pages out of sight). */
    private fun shown(id: Int): Matcher<View> = allOf(withId(id), isCompletelyDisplayed())

    /** True once the screen shows the view with [id] whole; null before. */
    fun shows(id: Int): Boolean? = try {
        onView(shown(id)).check(matches(isCompletelyDisplayed()))
        true
    } catch (e: NoMatchingViewException) {
        null
    }

    fun type(id: Int, text: String) {
        waitFor { shows(id) }
        onView(shown(id)).perform(typeText(text))
    }

    fun tap(id: Int) {
        waitFor { shows(id) }
        onView(shown(id)).perform(click())
    }

    /** The dialog that tells of an error (not one that asks to wait), if one shows. */
    fun error(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is ProgressDialog }

    /** The servers' log lines so far: a code texted later is read after them. */
    fun logLines(): Int = if (log.exists()) log.readLines().size else 0

    /** The one-time code of the newest text message to [phone] that the servers' log shows after its first [after] lines. */
    fun textedCode(phone: String, after: Int): String? = if (!log.exists()) null
        else log.readLines().drop(after).lastOrNull { it.startsWith("one-time code for $phone:") }?.substringAfterLast(' ')

    /** Lets the app and its services work (at most a minute) until [found] gives something, and returns it. */
    fun <T : Any> waitFor(found: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            frame()
            found()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the sign-in screen did not change")
    }

    /** Waits for the screen the sign-in screen opens once signed in; null if it shows an error instead. */
    fun nextScreen(): Intent? = waitFor { shadowOf(landing).nextStartedActivity ?: error()?.let { Intent() } }.takeIf { it.component != null }

    /** One frame of the display: time goes on, what is due runs, and the screen is drawn (which moves scrolling pagers on). */
    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS))
        val root = landing.window.decorView
        if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
